/*
 * Bundles a show flag, a message, a title and a current-of-max count, all copied in by the
 * constructor.
 */
package com.quavimex.scanner.eventbus.events;

public class TakepicProgressEvent {
	
    public boolean isShow;
    public String message;
    public String title;
    public int current;
    public int max;

    /**
     * Uses the same fields and argument order as ImportProgressEvent's constructor, unlike
     * ProgressEvent's.
     */
    public TakepicProgressEvent(boolean isShow ,String message ,String title ,int current,int max){
        this.isShow = isShow;
        this.message = message;
        this.title = title;
        this.current = current;
        this.max = max;
    }

}

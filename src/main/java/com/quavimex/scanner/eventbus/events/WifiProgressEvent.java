/*
 * Holds a current and a max count plus a show flag; the constructor takes the flag last.
 */
package com.quavimex.scanner.eventbus.events;

public class WifiProgressEvent {
	
    public int current;
    public int max;
    public boolean show;// show progress 

    public WifiProgressEvent(int current, int max,boolean show){
        this.current = current;
        this.max = max;
        this.show = show;
    }

}

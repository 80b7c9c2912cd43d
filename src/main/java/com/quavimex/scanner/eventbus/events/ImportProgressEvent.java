/*
 * Bundles a show flag, a message, a title and a current-of-max count; every value comes straight
 * from the constructor.
 */
package com.quavimex.scanner.eventbus.events;

public class ImportProgressEvent {
	
	public boolean isShow;
	public String message;
	public String title;
	public int current;
	public int max;
	
	/**
	 * Argument order (flag, message, title, current, max) differs from ProgressEvent's (flag, max,
	 * current, title, message), so check call sites.
	 */
	public ImportProgressEvent(boolean isShow ,String message ,String title ,int current,int max){
		this.isShow = isShow;
		this.message = message;
		this.title = title;
		this.current = current;
		this.max = max;
	}

}

/*
 * Holds a show flag, a max and a current count, and a title and a message, all set by the
 * constructor.
 */
package com.quavimex.scanner.eventbus.events;

public class ProgressEvent {
	public boolean mIsShow = false;
    public int mMax = 0;
    public int mCurrent = 0;
    /**
     * The constructor replaces these empty-string defaults, so mTitle and mMessage are null
     * whenever null is passed in.
     */
    public String mTitle = "";
    public String mMessage = "";
    
    public ProgressEvent( boolean isShow, int max, int current, String title, String message ) {
    	this.mIsShow = isShow;
    	this.mMax = max;
    	this.mCurrent = current;
    	this.mTitle = title;
    	this.mMessage = message;
    	
	}
}

/*
 * Holds one boolean show flag, set by its only constructor; the false default is always
 * overwritten.
 */
package com.quavimex.scanner.eventbus.events;

public class ShowGifPreviewEvent {
	public boolean mIsShow = false;
	public ShowGifPreviewEvent( boolean isShow ){
		this.mIsShow = isShow;
	}

}

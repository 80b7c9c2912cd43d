/*
 * Holds one boolean show flag, set by its only constructor; the false default is always
 * overwritten.
 */
package com.quavimex.scanner.eventbus.events;

public class PrivacyProgressEvent {
	public boolean mIsShow = false;
	public PrivacyProgressEvent( boolean isShow ) {
		this.mIsShow = isShow;
	}
}

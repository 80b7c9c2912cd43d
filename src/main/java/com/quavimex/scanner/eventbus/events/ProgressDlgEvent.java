/*
 * Holds one boolean show flag, set by its only constructor; the false default is always
 * overwritten.
 */
package com.quavimex.scanner.eventbus.events;

public class ProgressDlgEvent {
	public boolean isShow = false;
	public ProgressDlgEvent( boolean isShow ){
		this.isShow = isShow;
	}
}

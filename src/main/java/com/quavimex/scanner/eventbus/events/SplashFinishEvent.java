/*
 * Marker object with an empty constructor; its public int field has no initializer and so is zero.
 */
package com.quavimex.scanner.eventbus.events;

public class SplashFinishEvent {

	public int dummy;
	
	public SplashFinishEvent( ) { }

}

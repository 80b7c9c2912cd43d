package com.quavimex.scanner.eventbus.events;

/**
 * Marker event asking the tour view to expand; carries no data.
 */
public class TourExpandEvent {

	public int dummy;
	
	public TourExpandEvent( ) { }

}

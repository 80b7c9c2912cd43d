/*
 * Marker type with no constructor of its own; its one public int field starts at zero.
 */
package com.quavimex.scanner.eventbus.events;

public class ResourceEvent {
	public int dummy = 0;
}

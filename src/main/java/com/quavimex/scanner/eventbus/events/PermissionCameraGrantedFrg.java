/*
 * Marker object with an empty constructor and one public int field starting at zero.
 */
package com.quavimex.scanner.eventbus.events;

public class PermissionCameraGrantedFrg {

	public int dummy = 0;
	
	public PermissionCameraGrantedFrg( ) { }

}

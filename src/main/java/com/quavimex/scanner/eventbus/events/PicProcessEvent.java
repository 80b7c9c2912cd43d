/*
 * Names one picture by an album index and a picture index, together with a FilterType value.
 */
package com.quavimex.scanner.eventbus.events;

import com.quavimex.scanner.opencvcamera.lib.FilterType;

public class PicProcessEvent {
	/**
	 * The only constructor assigns this field, so an instance holds its first argument rather than
	 * the -1 default.
	 */
	public long albumbIndex = -1;
	public long picIndex;
	public FilterType type;
	
	public PicProcessEvent( long index, long picInfoIndex, FilterType type ) {
		this.albumbIndex = index;
		this.picIndex = picInfoIndex;
		this.type = type;
	}

}

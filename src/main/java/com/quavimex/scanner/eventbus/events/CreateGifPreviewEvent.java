/*
 * Holds an index plus a preview width and height, all set once by the constructor.
 */
package com.quavimex.scanner.eventbus.events;

public class CreateGifPreviewEvent {
	public int albumbIndex;
	public int previewWidth;
	public int previewHeight;
	
	/**
	 * Arguments are stored without range checks; w goes to previewWidth and h to previewHeight.
	 */
	public CreateGifPreviewEvent(int index, int w, int h) {
		this.albumbIndex = index;
		this.previewHeight = h;
		this.previewWidth = w;
	}

}

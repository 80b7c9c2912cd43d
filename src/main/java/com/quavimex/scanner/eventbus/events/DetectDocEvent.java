/*
 * Wraps one OpenCV Mat; the constructor stores the reference, so sender and receiver share one
 * matrix.
 */
package com.quavimex.scanner.eventbus.events;

import org.opencv.core.Mat;

public class DetectDocEvent {
	public Mat mProcessMat;
	
	public DetectDocEvent(Mat processMat) {
		this.mProcessMat = processMat;
	}

}

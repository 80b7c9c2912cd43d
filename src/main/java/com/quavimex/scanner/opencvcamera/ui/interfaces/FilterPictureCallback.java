/*
 * Receives captured picture bytes, which CameraViewerFragment forwards after each capture.
 */
package com.quavimex.scanner.opencvcamera.ui.interfaces;

public interface FilterPictureCallback {
  void onPictureTaken(byte[] data);
}

package com.quavimex.scanner.opencvcamera.device;

/**
 * The class to hold camera object with a fixed orientation mapping for Samsung Captivate cameras.
 *
 */
public class SamsungCaptivateGingerbreadCameraHolder extends GingerbreadCameraHolder {

    @Override
    public final int getOrientation(final int cameraId, final int rotation) {
        // Each rotation maps to its opposite offset, such as 90 to 270 and 0 to 180; any other
        // value uses the reported orientation.
        switch (rotation) {
            case 90:
                return 270;
            case 270:
                return 90;
            case 180:
                return 0;
            case 0:
                return 180;
            default:
                return cameraInfos[cameraId].orientation;
        }
    }
}

package com.quavimex.scanner.opencvcamera.device;

/**
 * The class to hold camera object with a fixed front-facing orientation for HTC cameras.
 *
 */
public class HTCFrontFacingFixGingerbreadCameraHolder extends GingerbreadCameraHolder {

    @Override
    public final int getOrientation(final int cameraId, final int rotation) {
        // For front-facing cameras the reported orientation is replaced by a table keyed on
        // rotation: 0 and 180 give 90, 90 and 270 give 270.
        if (isFrontFacing(cameraId)) {
            switch (rotation) {
                case 0: return 90;
                case 90: return 270;
                case 180: return 90;
                case 270: return 270;
            }
        }
        // Back cameras, and rotations other than 0, 90, 180 or 270, fall back to the reported
        // orientation.
        return cameraInfos[cameraId].orientation;
    }
}

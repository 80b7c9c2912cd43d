package com.quavimex.scanner.opencvcamera.device;

import android.hardware.Camera;
import android.util.Log;

/**
 * The class to hold camera object for old cameras.
 *
 */
public class PreGingerbreadCameraHolder extends CameraHolder {

    @Override
    public final int getOrientation(final int cameraId, final int rotation) {
        // Always 90, whatever camera or rotation is passed.
        return 90;
    }

    @Override
    public final boolean isFrontFacing(final int cameraId) {
        return false;
    }

    protected PreGingerbreadCameraHolder() {
        // Only a single camera is exposed, so cameraId is stored but never used to pick a device.
        numberOfCameras = 1;
    }

    @Override
    public synchronized final Camera openCamera(final int cameraId) {
        if (camera != null && this.cameraId != cameraId) {
            camera.release();
            camera = null;
            this.cameraId = -1;
        }

        if (camera == null) {
            try {
                Log.v("CameraHolder", "open camera " + cameraId);

                // Opens the default camera, so any cameraId passed leads to the same device.
                camera = Camera.open();
                this.cameraId = cameraId;

            } catch (final RuntimeException ex) {
                Log.e("CameraHolder", "fail to connect Camera", ex);
            }

            if (camera != null) {
                parameters = camera.getParameters();
            }
        } else {
            // Reuse of the held camera relocks it and restores the saved parameters.
            camera.lock();
            camera.setParameters(parameters);
        }

        openCount++;
        // cancel any pending delayed release
        handler.removeMessages(RELEASE_CAMERA);
        lastUsed = 0;
        return camera;
    }
}

package com.quavimex.scanner.opencvcamera.device;

import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

/**
 * The class to hold camera object using the multi-camera API.
 *
 */
public class GingerbreadCameraHolder extends CameraHolder {

    @Override
    public int getOrientation(final int cameraId, final int displayOrientation) {
        // Returns the sensor orientation reported by the platform; displayOrientation is not used
        // here, and cameraId must be below numberOfCameras.
        return cameraInfos[cameraId].orientation;
    }

    @Override
    public final boolean isFrontFacing(final int cameraId) {
        return cameraInfos[cameraId].facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    protected GingerbreadCameraHolder() {
        // Camera info is read once here, so later lookups index this array instead of querying the
        // platform again.
        numberOfCameras = Camera.getNumberOfCameras();
        cameraInfos = new Camera.CameraInfo[numberOfCameras];
        for (int i = 0; i < numberOfCameras; i++) {
            cameraInfos[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfos[i]);
        }
    }

    protected Camera.CameraInfo[] cameraInfos;

    @Override
    public synchronized final Camera openCamera(final int cameraId) {
        // Only one camera is held at a time, so asking for a different id releases the current one
        // first.
        if (camera != null && this.cameraId != cameraId) {
            camera.release();
            camera = null;
            this.cameraId = -1;
        }

        if (camera == null) {
            try {
                Log.v("GingerbreadCameraHolder", "open camera " + cameraId);

                camera = Camera.open(cameraId);
                this.cameraId = cameraId;

            } catch (final RuntimeException ex) {
                Log.e("GingerbreadCameraHolder", "fail to connect Camera", ex);
            }

            if (camera != null) {
                parameters = camera.getParameters();
            }
        } else {
            try {
                // Reopening the same id reconnects and restores the saved parameters instead of
                // opening the device again.
                camera.reconnect();
            } catch (final IOException ex) {
                Log.e("GingerbreadCameraHolder", "reconnect failed.");
                // Another client holds the device: as when opening fails, no camera is returned.
                camera.release();
                camera = null;
                this.cameraId = -1;
            }
            if (camera != null) {
                camera.setParameters(parameters);
            }
        }

        openCount++;
        // cancel any pending delayed release
        handler.removeMessages(RELEASE_CAMERA);
        lastUsed = 0;
        return camera;
    }

}

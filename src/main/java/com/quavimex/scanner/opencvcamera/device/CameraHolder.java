package com.quavimex.scanner.opencvcamera.device;

import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Holds the one open camera of the process, counting its users; the last release closes it a
 * little later, so a quick reopen reuses it. The holder for the device is picked on first use.
 */
public abstract class CameraHolder {
    static final int RELEASE_CAMERA = 1;
    private static final long KEEP_OPEN_MS = 3000;
    private static CameraHolder holder;

    protected int numberOfCameras;
    protected Camera camera;
    protected int cameraId = -1;
    protected Camera.Parameters parameters;
    protected int openCount;
    protected long lastUsed;
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RELEASE_CAMERA) {
                synchronized (CameraHolder.this) {
                    if (openCount == 0 && camera != null) {
                        camera.release();
                        camera = null;
                        cameraId = -1;
                    }
                }
            }
        }
    };

    protected CameraHolder() {
    }

    public static synchronized CameraHolder instance() {
        if (holder == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                holder = new PreGingerbreadCameraHolder();
            } else if ("SAMSUNG-SGH-I897".equals(Build.MODEL)) {
                holder = new SamsungCaptivateGingerbreadCameraHolder();
            } else if ("HTC".equalsIgnoreCase(Build.MANUFACTURER)) {
                holder = new HTCFrontFacingFixGingerbreadCameraHolder();
            } else {
                holder = new GingerbreadCameraHolder();
            }
        }
        return holder;
    }

    /** Clockwise angle of the camera's picture for the given display orientation. */
    public abstract int getOrientation(int cameraId, int displayOrientation);

    public abstract boolean isFrontFacing(int cameraId);

    public abstract Camera openCamera(int cameraId);

    public int getCameraOrientation(int cameraId, int displayOrientation) {
        return getOrientation(cameraId, displayOrientation);
    }

    public Camera open(int cameraId) {
        return openCamera(cameraId);
    }

    public synchronized void release() {
        if (openCount > 0) {
            openCount--;
        }
        if (openCount == 0) {
            lastUsed = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(RELEASE_CAMERA, KEEP_OPEN_MS);
        }
    }
}

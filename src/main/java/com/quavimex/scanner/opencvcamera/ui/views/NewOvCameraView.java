/*
 * Extends OpenCV's JavaCameraView with still capture and front/back switching. While the view is
 * enabled, a listener registered with CameraApplication keeps the latest device orientation,
 * rounded to a multiple of 90, in mOrientation. takePicture uses that value to set the JPEG
 * rotation, detaches preview callbacks and asks the camera for a picture. onPictureTaken then
 * restarts the preview and hands the bytes to the PictureCallback.
 */
package com.quavimex.scanner.opencvcamera.ui.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.OrientationEventListener;

import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.quavimex.scanner.opencvcamera.device.CameraHolder;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.JavaCameraView;

public class NewOvCameraView extends JavaCameraView implements Camera.PictureCallback {

  public interface PictureCallback {
    void onPictureTaken(byte[] data);
  }

  private PictureCallback pictureCallback;

  public NewOvCameraView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
      * Sets the callback that receives the taken picture.
  * @param callback - the callback function when picture is taken.
  */
      public void setPictureCallback(PictureCallback callback) {
      pictureCallback = callback;
}

  /**
   * Index passed to CameraHolder for facing and orientation lookups; switchCamera sets it to 1 for
   * front and 0 for back, alongside mCameraIndex.
   */
  int cameraIndex;
  /**
   * Returns false and changes nothing on a device with one camera; a true result takes effect only
   * after the view is disabled and re-enabled.
   */
  public boolean switchCamera() {
    boolean switched = true;
    if ( Camera.getNumberOfCameras()>1) {
      if(mCameraIndex!=CameraBridgeViewBase.CAMERA_ID_FRONT){
        mCameraIndex=CameraBridgeViewBase.CAMERA_ID_FRONT;
        cameraIndex=1;
      }else{
        mCameraIndex=CameraBridgeViewBase.CAMERA_ID_BACK;
        cameraIndex=0;
      }
    } else {
      switched = false;
    }
    return switched;
  }

  /**
   * Take a Picture
   */
  public void takePicture() {
    // Detaches the preview callback so no frames are delivered while the picture is taken;
    // onPictureTaken re-attaches it.
    mCamera.setPreviewCallback(null);
    int degrees=mOrientation;
    int rotation = 0;

    // With no known orientation the rotation stays 0. Front-facing: getCameraOrientation 270 with
    // the device at 90 gives (270 − 90 + 360) % 360 = 180. Back-facing: 90 and 90 give 180.
    if (mOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
      CameraHolder info = CameraHolder.instance();
      if (info.isFrontFacing(cameraIndex)) {
        rotation = (info.getCameraOrientation(cameraIndex, degrees) - degrees + 360) % 360;

      } else {  // back-facing
        rotation = (info.getCameraOrientation(cameraIndex, degrees) + degrees) % 360;
      }
    }


    Camera.Parameters parms = mCamera.getParameters();
      parms.setRotation(rotation);
    mCamera.setParameters(parms);

    // Only the JPEG callback is set; the shutter and raw callbacks are null.
    mCamera.takePicture(null, null, this);
  }

  /**
   * Static, so every instance reads the value the last active listener stored; −1 equals
   * ORIENTATION_UNKNOWN until an orientation arrives.
   */
  public static int mOrientation = -1;

  public int roundOrientation(int orientation) {
    // Rounds to the nearest multiple of 90: 100 gives 90, 44 gives 0, and 330 gives 360 % 360 = 0.
    return ((orientation + 45) / 90 * 90) % 360;
  }


/** OrientationEventListener */
private CameraApplication.OrientationChangeListener orientationListener  = new
    CameraApplication.OrientationChangeListener() {
      @Override
      public void notifyOrientationChanged(int orientation) {
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
          mOrientation = roundOrientation(orientation);
        }

      }
    };



  /**
   * The orientation listener is registered only while the view is enabled: it is removed before
   * the base class stops the camera and added after it starts.
   */
  @Override
  public void disableView() {
    ((CameraApplication) getContext().getApplicationContext()).deregisterOrientationChangeListener(orientationListener);
    super.disableView();
  }

  @Override
  public void enableView() {
    super.enableView();
    ((CameraApplication) getContext().getApplicationContext()).registerOrientationChangeListener(orientationListener);
  }

  @Override
  public void onPictureTaken(byte[] data, Camera camera) {
    // Restart the preview and re-attach the callback
    mCamera.startPreview();
    mCamera.setPreviewCallback(this);

    // Pass the picture to the callback
    if (pictureCallback != null) {
      int pictureHeight = camera.getParameters().getPictureSize().height;
      int pictureWidth = camera.getParameters().getPictureSize().width;
      pictureCallback.onPictureTaken(data);
    }
  }
}

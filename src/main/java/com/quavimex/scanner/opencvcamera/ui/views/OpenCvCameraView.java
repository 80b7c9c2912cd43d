/*
 * Implements CameraBridgeViewBase on android.hardware.Camera with a double-buffered preview.
 * connectCamera opens the camera through CameraHolder, chooses picture and preview sizes, and
 * starts the preview into an offscreen SurfaceTexture with one reusable callback buffer. It then
 * starts a CameraWorker thread. Each onPreviewFrame copies the NV21 bytes into the Mat not being
 * processed and notifies the worker, which switches to that Mat and passes it to
 * deliverAndDrawFrame, where JavaCameraFrame rotates it a quarter turn. The view's own monitor
 * guards the camera, the buffers and activeIndex, and disconnectCamera stops the worker before
 * releasing them.
 */
package com.quavimex.scanner.opencvcamera.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.quavimex.scanner.opencvcamera.device.CameraHolder;

import java.util.List;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class OpenCvCameraView extends CameraBridgeViewBase implements Camera.PictureCallback,Camera.PreviewCallback {

  public interface PictureCallback{
  }
  private PictureCallback pictureCallback;

  private Thread processingThread;
  /**
   * Set by disconnectCamera before it wakes the worker; the worker checks it after each wake and
   * leaves its loop when it is true.
   */
  private boolean processingStopped;
  /**
   * Single buffer handed back to the camera after each frame, sized in initializeCamera for one
   * NV21 frame.
   */
  private byte[] previewBuffer;

  private SurfaceTexture surfaceTexture;
  private Camera camera;

  public OpenCvCameraView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Picks, among sizes under 3000 on both sides that are close to 4:3, the one with the largest
   * height. If none is close to 4:3, it takes the largest height under the limit; with no such
   * size the parameters are left unchanged.
   */
  public static void initialCameraPictureSize(Context context, Camera.Parameters mParameters) {
    List<Camera.Size> pictureList = mParameters.getSupportedPictureSizes();
    if (pictureList != null) {
      //首先选择比例满足4:3且尺寸受限的最大尺寸;
      Camera.Size localSize = null;
      for (Camera.Size size : pictureList) {
        // Close to 4:3 means the height is within 10% of the width from width × 3/4: 1600×1200
        // passes (gap 0 < 160), while 1920×1080 fails (gap 360 > 192).
        if (size.height < 3000 && size.width < 3000 && Math.abs(size.width / 4f * 3 - size.height) < 0.1f * size.width) {
          if (localSize == null || size.height > localSize.height) {
            localSize = size;
          }
        }
      }
      if (localSize == null) {
        for (Camera.Size size : pictureList) {
          if (size.height < 3000 && size.width < 3000) {
            if (localSize == null || size.height > localSize.height) {
              localSize = size;
            }
          }
        }
      }
      if (localSize != null) {
        mParameters.setPictureSize(localSize.width, localSize.height);
        Log.d("NightCamera", localSize.width + "  " + localSize.height);
      }
    }
  }

  /**
   * Returns false if the camera reports no preview sizes or any step throws. The whole setup holds
   * the view's lock, so onPreviewFrame and disconnectCamera wait until it ends.
   */
  private boolean initializeCamera(int width, int height) {
    Log.d("CameraView", "Initialize java camera");
    boolean result = true;
    synchronized (this) {
      camera = CameraHolder.instance().open(cameraIndex);

      try {
        Camera.Parameters params = camera.getParameters();
        initialCameraPictureSize(getContext(),params);
        Log.d("CameraView", "getSupportedPreviewSizes()");
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        Camera.Size pictureSize=params.getPictureSize();

        // Width over height of the chosen picture size; preview sizes within 0.05 of this ratio
        // are preferred.
        double previewPictureRatio=(double)pictureSize.width/pictureSize.height;


                //选择一个跟图片比例一致、高度最接近屏幕短边的预览尺寸;
        if (sizes != null) {
          Camera.Size bestPreviewSize = null;
          double minScore = Double.MAX_VALUE;
          Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
          // The target height is the screen's short side; if the display reports 0 or less, the
          // window manager's display height is used instead.
          int optimalSize = Math.min(display.getHeight(), display.getWidth());
          if (optimalSize <= 0) {
            optimalSize = ((WindowManager) ((Activity) getContext()).getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
          }

          for (Camera.Size size : sizes) {
            double ratio=(double)size.width/size.height;
            // For a 4:3 picture (1.333), 640×480 (1.333) is kept and 1280×720 (1.778) is skipped;
            // among the kept sizes, the one whose height is nearest the target wins.
            if(Math.abs(ratio-previewPictureRatio)>0.05)
            {
              continue;
            }
            double h = size.height;
            if (Math.abs(h - optimalSize) < minScore) {//保留高度最接近屏幕短边的一个大小
              bestPreviewSize = size;
              minScore = Math.abs(h - optimalSize);
            }
          }
          //如果找不到满足理想比例的预览尺寸,选择最接近的
          if(bestPreviewSize==null){
            Log.v("CameraView",  "No preview size match the aspect ratio");
            minScore = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {

              double h = size.height;
              if (Math.abs(h - optimalSize) < minScore) {//保留高度最接近屏幕短边的一个大小
                bestPreviewSize = size;
                minScore = Math.abs(h - optimalSize);
              }
            }

          }

          if (bestPreviewSize != null) {
            Camera.Size preSize = params.getPreviewSize();
            // Parameters are applied and re-read only when the chosen size differs from the
            // current one.
            if (!preSize.equals(bestPreviewSize)) {
              params.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
              camera.setParameters(params);
              params = camera.getParameters();
            }
          }

          // Height and width go in swapped, matching the quarter-turn rotation that
          // JavaCameraFrame applies; the size returned here replaces the one set above when the
          // parameters are applied next.
          Size frameSize = calculateCameraFrameSize(sizes, new JavaCameraSizeAccessor(), height, width);
          params.setPreviewFormat(ImageFormat.NV21);

          Log.d("CameraView", "Set preview size to " + Integer.valueOf((int)frameSize.width) + "x" + Integer.valueOf((int)frameSize.height));
          params.setPreviewSize((int)frameSize.width, (int)frameSize.height);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            params.setRecordingHint(true);


          List<String> FocusModes = params.getSupportedFocusModes();
          if (FocusModes != null && FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
          }

          // Where the camera supports it, this replaces the continuous-video mode chosen above.
          if (FocusModes != null && FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE); // continuous autofocus

          camera.setParameters(params);
          params = camera.getParameters();

          // Frame width and height are the preview's height and width because delivered frames are
          // rotated: a 1280×720 preview gives frames 720 wide and 1280 high.
          this.mFrameWidth = params.getPreviewSize().height;
          this.mFrameHeight = params.getPreviewSize().width;

          // previewWidth and previewHeight are the preview's own dimensions again. With a
          // fill-parent layout, mScale fits the rotated frame: a 1080×1920 view and a 1280×720
          // preview give min(1920/1280, 1080/720) = 1.5; otherwise mScale is 0.
          int previewWidth = this.mFrameHeight;
          int previewHeight = this.mFrameWidth;

          // 设置预览图像显示相对于屏幕的大小
          if ((getLayoutParams().width == ViewGroup.LayoutParams.FILL_PARENT) && (getLayoutParams().height == ViewGroup.LayoutParams.FILL_PARENT))
            mScale = Math.min((float)height / previewWidth, (float)width / previewHeight);
          else
            mScale = 0.0F;

          if (mFpsMeter != null) {

            mFpsMeter.setResolution(this.mFrameWidth, this.mFrameHeight);
          }

          // NV21 uses 12 bits per pixel, so a 640×480 preview needs 640 × 480 × 12 / 8 = 460800
          // bytes.
          int size = this.mFrameWidth * this.mFrameHeight;
          size = size * ImageFormat.getBitsPerPixel(params.getPreviewFormat()) / 8;
          previewBuffer = new byte[size];

          // With a callback buffer the camera fills previewBuffer instead of allocating an array
          // per frame; the buffer must be handed back with addCallbackBuffer after each frame.
          camera.addCallbackBuffer(previewBuffer);
          camera.setPreviewCallbackWithBuffer(this);

          // Two NV21 Mats for double buffering: the luma plane's rows plus half as many rows of
          // interleaved chroma, one byte per column, so 640×480 gives 720 rows of 640, the same
          // 460800 bytes as the buffer.
          previewMats = new Mat[2];
          // YUV420sp
          previewMats[0] = new Mat(previewHeight + (previewHeight / 2), previewWidth, CvType.CV_8UC1);
          previewMats[1] = new Mat(previewHeight + (previewHeight / 2), previewWidth, CvType.CV_8UC1);

          AllocateCache();

         // JavaCameraFrame takes height before width, so mFrameWidth (the preview height) becomes
         // its frameHeight and mFrameHeight its frameWidth; each frame wraps the Mat with the same
         // index.
         frames = new JavaCameraFrame[2];
          frames[0] = new JavaCameraFrame(previewMats[0], this.mFrameWidth, this.mFrameHeight);
          frames[1] = new JavaCameraFrame(previewMats[1], this.mFrameWidth, this.mFrameHeight);

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // An offscreen texture gives the preview a target without a visible surface; frames
            // reach the screen through deliverAndDrawFrame instead.
            surfaceTexture = new SurfaceTexture(10);
            camera.setPreviewTexture(surfaceTexture);
          } else
            camera.setPreviewDisplay(null);

          /* Finally we are ready to start the preview */
          Log.d("CameraView", "startPreview");
          camera.startPreview();
        }
        else
          result = false;
      } catch (Exception e) {
        result = false;
        e.printStackTrace();
      }
    }

    return result;
  }

  private Mat[] previewMats;
  protected JavaCameraFrame[] frames;
  /**
   * Index of the Mat the worker processes, while onPreviewFrame writes into the other one; it
   * changes only under the view's lock.
   */
  private int activeIndex = 0;

  /**
   * Lets calculateCameraFrameSize read width and height from Camera.Size items.
   */
  public static class JavaCameraSizeAccessor implements ListItemAccessor {
    @Override
    public int getWidth(Object obj) {
      Camera.Size size = (Camera.Size) obj;
      return size.width;
    }

    @Override
    public int getHeight(Object obj) {
      Camera.Size size = (Camera.Size) obj;
      return size.height;
    }
  }

  protected int a() {
    return 0;
  }

  @Override
  protected boolean connectCamera(int width, int height) {
    Log.d("CameraView", "Connecting to camera");
    if (!initializeCamera(width, height))
      return false;

    Log.d("CameraView", "Starting processing thread");
    // Cleared before the worker starts so its loop runs.
    processingStopped = false;
    processingThread = new Thread(new CameraWorker());
    processingThread.start();

    return true;
  }

  @Override
  protected void disconnectCamera() {
    Log.d("CameraView", "Disconnecting from camera");
    try {
      // The worker may be blocked in wait(), so the flag is set first and notify then wakes it; it
      // sees the flag and leaves its loop.
      processingStopped = true;
      Log.d("CameraView", "Notify thread");

      synchronized (this) {
        this.notify();
      }

      Log.d("CameraView", "Wating for thread");

      if (processingThread != null)
        processingThread.join();
    } catch (InterruptedException e) {
      e.printStackTrace();
    } finally {
      processingThread = null;
    }

    synchronized (this) {
      // Held under the lock, so a preview copy in progress finishes before the camera and Mats are
      // released.
      CameraHolder.instance().release();
      if(previewMats!=null){
        previewMats[0].release();
        previewMats[1].release();
      }
      if(frames!=null){
        frames[0].release();
        frames[1].release();
      }
    }
  }

  private class CameraWorker implements Runnable {
    public void run() {
      // Each wake flips activeIndex under the lock to the buffer onPreviewFrame just wrote and
      // processes it, while onPreviewFrame writes the next frame to 1 − activeIndex.
      do {
        synchronized (OpenCvCameraView.this) {
          try {
            OpenCvCameraView.this.wait();
          } catch (InterruptedException e) {
            Log.e("CameraView", "CameraWorker interrupted", e);
          }
          activeIndex = 1 - activeIndex; // switch the index
        }

        // After a stop, the worker skips delivery even though it has just woken.
        if (!processingStopped) {
          if (!previewMats[activeIndex].empty()) {
            // process the next image from the buffer
            deliverAndDrawFrame(frames[activeIndex]);
          }
        }
      } while (!processingStopped);

      Log.d("CameraView", "Finish processing thread");
    }
  }

  /**
   * Presents one NV21 Mat as a CvCameraViewFrame; gray and rgba return a Mat owned by the frame
   * that is released and replaced on the next call, so callers copy what they need to keep.
   */
  private class JavaCameraFrame implements CvCameraViewFrame {
    private Mat yuvMat;
    private Mat outputMat;
    private Mat rgbaMat;
    private int frameHeight;
    private int frameWidth;

    public JavaCameraFrame(Mat Yuv420sp, int frameHeight, int frameWidth) {
      this.frameHeight = frameHeight;
      this.frameWidth = frameWidth;
      yuvMat = Yuv420sp;
      rgbaMat = new Mat();
    }

    @Override
    public Mat gray() {
      if (outputMat != null)
        outputMat.release();

      // The first frameHeight rows are the luma plane, which is already gray; the transpose and
      // horizontal flip turn it a quarter turn clockwise.
      Mat tempMat = yuvMat.submat(0, frameHeight, 0, frameWidth);
      outputMat = tempMat.t();
      Core.flip(outputMat,outputMat,1);
      return outputMat;
    }

    @Override
    public Mat rgba() {
      // Converts the full NV21 Mat to RGBA at preview size, mirrors it for the front camera, then
      // rotates it clockwise, so a 1280×720 preview becomes 720 wide and 1280 high.
      Imgproc.cvtColor(yuvMat, rgbaMat, Imgproc.COLOR_YUV2RGBA_NV21);
      if (outputMat != null)
        outputMat.release();


      if (mCameraIndex == CameraBridgeViewBase.CAMERA_ID_FRONT) {
        Core.flip(rgbaMat, rgbaMat, 1);
      }
      outputMat = rgbaMat.t();

      Core.flip(outputMat, outputMat, 1);

      return outputMat;
    }

    public void release() {
      rgbaMat.release();
      if (outputMat != null)
        outputMat.release();
    }
  }


  @Override
  public void onPreviewFrame(byte[] frame, Camera sourceCamera) {
    Log.d("CameraView", "Preview Frame received. Frame size: " + frame.length);
    synchronized (this) {
      // put copies the bytes into the Mat the worker is not reading, so the camera buffer can be
      // returned right after.
      previewMats[1 - activeIndex].put(0, 0, frame);
      this.notify();
    }

    if (camera != null){
      // Handing the buffer back lets the camera deliver the next frame into it.
      camera.addCallbackBuffer(previewBuffer);
    }

  }

  /**
   * Camera index passed to CameraHolder.open; nothing in this class changes it from 0.
   */
  private int cameraIndex = 0;

  /**
   * Static, so shared by every instance of this class; it stays −1 until an orientation arrives.
   */
  public static int mOrientation = -1;

  /**
   * Rounds to the nearest multiple of 90; 315 and above map to 0, while 314 gives 270.
   */
  public int roundOrientation(int orientation) {
    return ((orientation + 45) / 90 * 90) % 360;
  }


  /** OrientationEventListener */
  private CameraApplication.OrientationChangeListener orientationListener = new
      CameraApplication.OrientationChangeListener() {
        @Override
        public void notifyOrientationChanged(int orientation) {
          if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            mOrientation = roundOrientation(orientation);
          }

        }
      };



  /**
   * Removes the orientation listener before the base class disconnects the camera; enableView adds
   * it back after connecting.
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

  /**
   * Throws when no picture callback is set; otherwise it restarts the preview and re-attaches this
   * view as the preview callback.
   */
  @Override
  public void onPictureTaken(byte[] data, Camera camera) {
    if(pictureCallback==null){
      Log.e("CameraView",  "Picture Callback should be set before taking picture");
      throw new RuntimeException("Picture Callback should be set before taking picture");
    }
    Log.i("CameraView",  "Calling picture callback");

    // Restart the preview
    this.camera.startPreview();
    this.camera.setPreviewCallback(this);

    int pictureWidth=this.camera.getParameters().getPictureSize().width;
    int pictureHeight=this.camera.getParameters().getPictureSize().height;
  }

}

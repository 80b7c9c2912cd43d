/*
 * Shows the live camera preview and, when auto-detect is on and enough memory is free, tints the
 * area of a detected four-cornered shape on each frame. Every frame from the view is copied into
 * currentFrame. If no worker is running, a copy goes to a new background thread that runs edge
 * detection and a contour search, then publishes a bounding rectangle in documentContours. The
 * frame thread fills and blends that rectangle into the frame it returns. The frame thread starts
 * a worker only while the static isDetecting flag is true, clearing it first, and the worker sets
 * it again when done. A capture sets pictureRequested and asks the view for a picture; the view's
 * callback comes back through onPictureTaken to the FilterPictureCallback given by the caller.
 */
package com.quavimex.scanner.opencvcamera.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavimex.scanner.R;
import de.greenrobot.event.EventBus;
import com.quavimex.scanner.eventbus.events.DetectDocEvent;
import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.quavimex.scanner.opencvcamera.lib.FilterManager;
import com.quavimex.scanner.opencvcamera.ui.interfaces.FilterPictureCallback;
import com.quavimex.scanner.opencvcamera.ui.views.NewOvCameraView;
import com.quavimex.scanner.scanner.manager.CameraSetting;
import com.quavimex.scanner.scanner.manager.Settings;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class CameraViewerFragment extends Fragment implements NewOvCameraView.PictureCallback, CameraBridgeViewBase.CvCameraViewListener2 {

  private NewOvCameraView cameraView;
  /**
   * Allocated in onCameraViewStarted at the view's frame size and then reused: each frame is
   * copied into it, the overlay is blended into it in place, and it is the Mat returned to the
   * view.
   */
  private Mat currentFrame;
  /**
   * True from capturePicture until the next frame or onPictureTaken clears it; while true, frames
   * skip detection and the overlay.
   */
  private boolean pictureRequested = false;
  private FilterPictureCallback pictureCallback;
  /**
   * Set when the camera view starts, so the first frame after a start is returned without
   * detection or overlay.
   */
  private boolean resetPending = false;
  private FilterManager filterManager;

  // Overlay Display
  private boolean overlayEnabled = true;
  /**
   * Scratch image for the filled outline; this Mat and frameCopy exist only while overlayEnabled
   * is true.
   */
  private Mat overlayMat;
  /**
   * Input to the detection worker, which overwrites it with gray and edge images; the frame thread
   * writes it only when isDetecting is true, that is, when no worker is using it.
   */
  private Mat frameCopy;
  private Thread detectionThread;

  /**
   * Static, so shared by all instances: true means a new detection worker may start; the frame
   * thread clears it before starting one, and the worker sets it again on finishing or on an
   * exception.
   */
  static volatile boolean isDetecting = true;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with unregister in onDestroyView; while registered, EventBus delivers DetectDocEvent
    // to onEventBackgroundThread.
    EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Display camera preview
    final View root = inflater.inflate(R.layout.fragment_camera_viewer, container, false);
    cameraView = (NewOvCameraView) root.findViewById(R.id.cameraView);
    cameraView.setVisibility(View.VISIBLE);
    cameraView.setCvCameraViewListener(this);
    cameraView.setPictureCallback(this);
    filterManager = FilterManager.getInstance();

    Log.d("CameraViewer:", "Camera fragment created");

    return root;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (cameraView != null) {
      cameraView.disableView();
    }
  }

  @Override
  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }


  /**
   * Enables the camera view once OpenCV reports SUCCESS; other statuses go to the base class
   * handling. onResume calls it directly after a successful initDebug.
   */
  BaseLoaderCallback openCvLoaderCallback = new BaseLoaderCallback(getActivity()) {
    @Override
    public void onManagerConnected(int status) {
      switch (status) {
        case LoaderCallbackInterface.SUCCESS: {
          Log.i("CameraViewer:", "OpenCV loaded successfully");
          // Starting the view is what later leads to onCameraViewStarted and the stream of
          // onCameraFrame calls.
          cameraView.enableView();
        }
        break;
        default: {
          super.onManagerConnected(status);
        }
        break;
      }
    }
  };

  @Override
  public void onPause() {
    super.onPause();
    if (cameraView != null) {
      cameraView.disableView();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The camera permission the activity was granted before it added this fragment; the view is
    // enabled once OpenCV's native library has loaded
    cameraView.setCameraPermissionGranted();
    // initDebug loads the OpenCV native library packaged with the app; if it fails, the view is
    // not enabled here and no frames arrive.
    if (OpenCVLoader.initDebug()) {
      openCvLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
    }
    Log.d("CameraViewer:", "Camera fragment resume " + cameraView.getWidth() + "-" + cameraView.getHeight());
  }

  @Override
  public void onCameraViewStarted(int width, int height) {
    // CV_8UC4 matches the RGBA frames copied in onCameraFrame; rows are height and columns are
    // width.
    currentFrame = new Mat(height, width, CvType.CV_8UC4);
    Settings.getCameraSetting();
    // Overlay buffers are allocated only when the auto-detect setting reads "on" and
    // CameraApplication reports more free memory than minFreeMemorySize; otherwise overlayEnabled
    // is false and onCameraFrame never starts detection.
    if (CameraSetting.getAutoDetect(getActivity()).equals("on")&&
        CameraApplication.getFreeMemorySize(getActivity())>minFreeMemorySize) {
      overlayMat = new Mat(height, width, CvType.CV_8UC4);
      frameCopy = new Mat(height, width, CvType.CV_8UC4);
      overlayMat.setTo(new Scalar(0));
      frameCopy.setTo(new Scalar(0));
      overlayEnabled = true;
    } else {
      overlayEnabled = false;
    }
    resetPending = true;
  }

  @Override
  public void onCameraViewStopped() {
    // The detection worker reads frameCopy until it finishes, so it is waited for first.
    if (detectionThread != null) {
      try {
        detectionThread.join();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    currentFrame.release();
    // Mirrors the allocation in onCameraViewStarted, where the overlay Mats were created only when
    // overlayEnabled was set true.
    if (overlayEnabled) {
      overlayMat.release();
      frameCopy.release();
    }
  }

  /**
   * Threshold compared with CameraApplication.getFreeMemorySize, in whatever unit that method
   * returns.
   */
  private static long minFreeMemorySize=30;
  /**
   * Written by the worker thread and read on the frame thread; it holds one rectangle, or is null
   * when no contour with four corners was found.
   */
  volatile List<MatOfPoint> documentContours = null;
  @Override
  public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame frame) {
    // Copying out of the view's frame gives a Mat this fragment owns, so the blend below can write
    // into it.
    frame.rgba().copyTo(currentFrame);
    Mat outputFrame;
    // A frame that arrives while a picture is requested, or right after a view start, goes to the
    // else branch and is returned as is.
    if (!pictureRequested && !resetPending) {
      // Run detection filter
      outputFrame = currentFrame;

      if(overlayEnabled) {

        // A worker starts only if none is running; frames in between reuse the last published
        // outline.
        if (isDetecting) {
          isDetecting = false;
          // Snapshot for the worker, taken before it starts so currentFrame can keep changing on
          // this thread.
          currentFrame.copyTo(frameCopy);

          final Mat workingMat = frameCopy;
          Runnable runnableWorker = new Runnable() {
            @Override
            public void run() {
              try {
                isDetecting = false;
                // Converts to one channel, marks edges with Canny using thresholds 50 and 150,
                // then blurs the edge map with a 5×5 Gaussian, all in place on workingMat.
                Imgproc.cvtColor(workingMat, workingMat, Imgproc.COLOR_BGR2GRAY);
                Imgproc.Canny(workingMat, workingMat, 50, 150);
                Imgproc.GaussianBlur(workingMat, workingMat, new Size(5, 5), 0);

                List<MatOfPoint> contours = new ArrayList<>();
                Mat hierarchy = new Mat();
                // RETR_LIST returns every contour without nesting, and CHAIN_APPROX_NONE keeps
                // every boundary point; the hierarchy output is not used.
                Imgproc.findContours(workingMat,
                    contours, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_NONE);
                hierarchy.release();


                // Keep every contour of growing area that approximates to four corners;
                // the last one kept is outlined by its bounding rectangle

                List<MatOfPoint> outline=null;
                if (contours.size() == 0) {
                  outline= null;
                } else {
                  double maxArea = -1;
                  MatOfPoint best = contours.get(0);
                  MatOfPoint2f approxcurve = new MatOfPoint2f();
                  List<MatOfPoint> fourCornerContours=new ArrayList<>();
                  // A contour is kept only if its area exceeds that of the last kept contour and
                  // it approximates to four vertices; maxArea moves only when a contour is kept.
                  // For areas 100 (4 corners), 50, 300 (5 corners) and 200 (4 corners), the kept
                  // list is 100 then 200.
                  for (int idx = 0; idx < contours.size(); idx++) {
                    MatOfPoint countor = contours.get(idx);

                    double area = Imgproc.contourArea(countor);
                    if (area > maxArea) {
                      // Converted to floating-point points for approxPolyDP, whose tolerance is 5%
                      // of the contour's point count in pixels: a contour of 200 points gives
                      // 10.0.
                      MatOfPoint2f dstCurve=new MatOfPoint2f(countor.toArray());

                      //把矩形的四个角坐标提取出来
                       Imgproc.approxPolyDP(dstCurve,approxcurve, (int) countor.total() * 0.05, true);
                      dstCurve.release();
                      if (approxcurve.total() == 4 ) {
                        fourCornerContours.add(countor);
                        maxArea = area;
                      }
                    }
                  }
                  approxcurve.release();

                  // If no contour had four corners, outline stays null and no outline is drawn.
                  if (!fourCornerContours.isEmpty()) {
                    // The last kept contour has the largest area of those kept; only its upright
                    // bounding rectangle is drawn, not the contour itself.
                    Rect rect=Imgproc.boundingRect(fourCornerContours.get(fourCornerContours.size()-1));
                    // Corners go clockwise from top-left: x=10, y=20, width 100, height 50 gives
                    // (10,20), (110,20), (110,70), (10,70).
                    MatOfPoint rectMaxCountor=new MatOfPoint(new Point(rect.x,rect.y),
                        new Point(rect.x+rect.width,rect.y),
                        new Point(rect.x+rect.width,rect.y+rect.height),
                        new Point(rect.x,rect.y+rect.height));
                    outline=new ArrayList<MatOfPoint>();
                    outline.add(rectMaxCountor);
                  }
                }
                // The native memory of every found contour is freed here; the outline is a new
                // MatOfPoint built from the rectangle, so it does not refer to these.
                for (MatOfPoint countor : contours) {
                  countor.release();
                }
                // documentContours is written before isDetecting is set, so once the frame thread
                // sees the flag true, the new outline (or null) is already visible.
                documentContours = outline;
                isDetecting = true;
              }catch (Exception e){
                isDetecting = true;
                e.printStackTrace();
              }
            }
          };
          detectionThread = new Thread(runnableWorker);
          detectionThread.start();
        }

        // Draws the last published outline, which may come from an earlier frame while a worker is
        // still running.
        if (documentContours != null) {
          overlayMat.setTo(new Scalar(0, 0, 0, 0));
          Imgproc.fillPoly(overlayMat, documentContours,
              new Scalar(233,30,99));
          // Each channel becomes 0.6 × frame + 0.4 × overlay + 1. For the first channel, a frame
          // value of 100 gives 61 outside the rectangle and 154 inside (60 + 0.4 × 233 + 1).
          Core.addWeighted(currentFrame, 0.6, overlayMat, 0.4, 1.0, currentFrame);
        }
      }
    } else {
      // Clearing both flags here means only one frame is held back per request or restart.
      pictureRequested = false;
      outputFrame = currentFrame;
      resetPending = false;
    }

    return outputFrame;
  }

  /**
   * EventBus calls this on a background thread for each posted DetectDocEvent; the body is empty,
   * so such events change nothing here.
   */
  public void onEventBackgroundThread(final DetectDocEvent event) {
  }

  public void capturePicture(FilterPictureCallback callback) {
    // Set before takePicture so the next frame skips detection; both that frame and
    // onPictureTaken clear it.
    pictureRequested = true;
    pictureCallback = callback;
    // The result comes back through the view's picture callback, which is this fragment's
    // onPictureTaken.
    cameraView.takePicture();
  }

  public boolean switchCamera() {
    if (cameraView.switchCamera()) {
      // Restarting the view reopens the camera with the index that switchCamera just set.
      cameraView.disableView();
      cameraView.enableView();
      Log.d("CameraViewer:", "camera switch successful");
      return true;
    } else {
      Log.d("CameraViewer:", "Unable to switch camera");
      return false;
    }
  }

  @Override
  public void onPictureTaken(byte[] data) {
    // With no callback set the bytes are dropped, but pictureRequested is still cleared below.
    if (pictureCallback != null) {
      pictureCallback.onPictureTaken(data);
    }
    filterManager.setFilterScaleFactor(0);
    pictureRequested = false;
  }
}

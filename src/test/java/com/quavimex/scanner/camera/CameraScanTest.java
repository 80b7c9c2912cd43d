package com.quavimex.scanner.camera;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.quavimex.scanner.R;
import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.opencvcamera.ui.CameraActivity;
import com.quavimex.scanner.opencvcamera.ui.views.NewOvCameraView;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.ScannerCropActivity;
import com.quavimex.scanner.scanner.managerdb.DataHolder;
import com.quavimex.scanner.scanner.managerdb.ManagerUtil;
import com.quavimex.scanner.scanner.views.PolygonView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraScanTest {
    /** The page in the 600x800 picture: TL, TR, BR, BL. */
    private static final float[] QUAD = {100, 80, 500, 110, 520, 720, 80, 690};

    private Application app;

    /** A light quadrilateral (corners TL, TR, BR, BL) on a dark background. */
    static Bitmap page(int w, int h, float[] quad) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(30, 30, 30));
        Path path = new Path();
        path.moveTo(quad[0], quad[1]);
        for (int i = 2; i < 8; i += 2) {
            path.lineTo(quad[i], quad[i + 1]);
        }
        path.close();
        Paint paint = new Paint();
        paint.setColor(Color.rgb(235, 235, 225));
        canvas.drawPath(path, paint);
        return bitmap;
    }

    static void assertNear(float x, float y, PointF p, float tolerance) {
        assertTrue("expected (" + x + "," + y + ") got " + p,
                Math.abs(p.x - x) <= tolerance && Math.abs(p.y - y) <= tolerance);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the device: a back camera (id 0) and a front one (id 1)
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @Test
    public void scanIntoNewAlbum() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = scanOnePage(new Intent(app, CameraActivity.class)
                .putExtra("type", 0).putExtra("album_index", 0L).putExtra("photo_index", 0), true);

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        List<AlbumDataDb> albums = DbUtils.getSortedAlbums(app, 0);
        assertEquals(1, albums.size());
        List<PicDataDb> pics = DbUtils.getPicsByParentId(app, albums.get(0).getMOnlyId());
        assertEquals(1, pics.size());
        Bitmap saved = BitmapFactory.decodeFile(pics.get(0).getMPath());
        // crop width: the longer of the top and bottom edges; height: the longer of the left
        // and right edges
        assertEquals(440, saved.getWidth(), 12);
        assertEquals(610, saved.getHeight(), 12);
        int w = saved.getWidth();
        int h = saved.getHeight();
        for (int[] xy : new int[][] {{w / 10, h / 10}, {w * 9 / 10, h / 10}, {w / 2, h / 2},
                {w / 10, h * 9 / 10}, {w * 9 / 10, h * 9 / 10}}) {
            assertTrue(Color.red(saved.getPixel(xy[0], xy[1])) > 200);
        }
    }

    @Test
    public void scanIntoGivenAlbum() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        long album = ManagerUtil.savePictureFromBitmap(app, page(300, 400, QUAD), 0);
        scanOnePage(new Intent(app, CameraActivity.class)
                .putExtra("type", 1).putExtra("album_index", album).putExtra("photo_index", 0), false);

        List<AlbumDataDb> albums = DbUtils.getSortedAlbums(app, 0);
        assertEquals(1, albums.size());
        assertEquals(album, (long) albums.get(0).getMOnlyId());
        assertEquals(2, (int) albums.get(0).getMPicNum());
        assertEquals(2, DbUtils.getPicsByParentId(app, album).size());
    }

    @Test
    public void permissionAskedAndRefused() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class).putExtra("type", 0)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_content_camera),
                ((TextView) dialog.findViewById(R.id.permission_dlg_lbl_content)).getText().toString());
        dialog.findViewById(R.id.permission_ok).performClick();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        camera.onRequestPermissionsResult(234, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(camera.isFinishing());
    }

    /** Takes one page with the camera, crops it, and closes the camera with done. */
    private CameraActivity scanOnePage(Intent intent, boolean checkPreview) throws Exception {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        CameraActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        NewOvCameraView view = activity.findViewById(R.id.cameraView);
        // the device: the preview surface appears, the camera opens
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 640);
        Camera device = ReflectionHelpers.getField(view, "mCamera");
        assertNotNull(device);

        if (checkPreview) {
            // preview frames of the page: its outline is detected
            Camera.Size size = device.getParameters().getPreviewSize();
            byte[] frame = nv21(page(size.width, size.height, new float[] {60, 40, 260, 50, 250, 200, 70, 190}));
            Object fragment = activity.getFragmentManager().findFragmentById(R.id.camera_container);
            List<MatOfPoint> outline = null;
            for (int i = 0; i < 100 && outline == null; i++) {
                shadowOf(device).invokePreviewCallback(frame);
                Thread.sleep(50);
                outline = ReflectionHelpers.getField(fragment, "documentContours");
            }
            assertNotNull(outline);
            Point[] corners = outline.get(0).toArray();
            assertNear(60, 40, new PointF((float) corners[0].x, (float) corners[0].y), 6);
            assertNear(260, 200, new PointF((float) corners[2].x, (float) corners[2].y), 6);

            // switch to the front camera and back
            click(activity, R.id.switch_camera);
            assertEquals(1, ShadowCamera.getLastOpenedCameraId());
            click(activity, R.id.switch_camera);
            assertEquals(0, ShadowCamera.getLastOpenedCameraId());
            device = ReflectionHelpers.getField(view, "mCamera");
        }

        click(activity, R.id.capture_picture_btn);
        // Robolectric's camera answers at once with an empty picture; the device's answer is the
        // JPEG of the page, through the same callback
        shadowOf(activity).getNextStartedActivityForResult();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        page(600, 800, QUAD).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        view.onPictureTaken(jpeg.toByteArray(), device);
        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScannerCropActivity.class.getName(), cropIntent.getComponent().getClassName());

        ScannerCropActivity crop = Robolectric.buildActivity(ScannerCropActivity.class, cropIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PolygonView polygon = crop.findViewById(R.id.pv_crop_edge);
        float scale = crop.findViewById(R.id.iv_crop_img_display).getWidth() / 600f;
        Map<Integer, PointF> points = polygon.getPoints();
        assertNear(100 * scale, 80 * scale, points.get(0), 4);
        assertNear(500 * scale, 110 * scale, points.get(1), 4);
        assertNear(80 * scale, 690 * scale, points.get(2), 4);
        assertNear(520 * scale, 720 * scale, points.get(3), 4);

        crop.findViewById(R.id.btn_crop_ok).performClick();
        for (int i = 0; i < 200 && !crop.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, null);
        TextView count = activity.findViewById(R.id.scanner_pic_count);
        assertEquals("1", count.getText().toString());

        click(activity, R.id.scanner_close_preview);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        return activity;
    }

    /** A tap, then the main thread runs what it posted (the click debouncing's reset). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bitmap as an NV21 frame: its luminance, no colour. */
    private static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                frame[y * w + x] = (byte) ((Color.red(c) * 77 + Color.green(c) * 150 + Color.blue(c) * 29) >> 8);
            }
        }
        java.util.Arrays.fill(frame, w * h, frame.length, (byte) 128);
        return frame;
    }
}

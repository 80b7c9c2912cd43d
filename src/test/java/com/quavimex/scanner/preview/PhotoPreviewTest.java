/*
 * Robolectric tests drive the photo preview screen over an album of two generated pages, one 96 by
 * 64 and one 32 by 48. Each page is split into four flat colour quadrants, so filter, crop and
 * rotate results can be checked pixel by pixel. Screens are opened through start, which records
 * each controller so tearDown can destroy it. Work triggered by taps is awaited with settle, which
 * runs the main looper until the EventBus background poster is idle. Results are read back from
 * the picture records, their files and the on-screen labels, and outgoing intents are checked by
 * action, target class, extras and request code.
 */
package com.quavimex.scanner.preview;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quavimex.scanner.R;
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.gallery.activity.ActivityHome;
import com.quavimex.scanner.imgeditor.EditorCropActivity;
import com.quavimex.scanner.ocr.documents.creation.visualisation.OCRActivity;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.GifViewActivity;
import com.quavimex.scanner.scanner.PhotoPreviewActivity;
import com.quavimex.scanner.scanner.manager.CameraSetting;
import com.quavimex.scanner.scanner.managerdb.ManagerUtil;
import com.quavimex.scanner.scanner.util.ScanUtil;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {
    /** Quadrant colours of a page: top-left, top-right, bottom-left, bottom-right. */
    private static final int[] QUADS = {Color.rgb(200, 60, 30), Color.rgb(240, 240, 120),
            Color.rgb(20, 40, 100), Color.rgb(90, 200, 90)};

    private Application app;
    /**
     * Id returned by the first save in setUp; pages() reads the album's pictures by it, and
     * several outgoing intents must carry it.
     */
    private long album;
    /**
     * Every controller built by start, or added directly by a test, is collected here for
     * tearDown.
     */
    private final List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AsyncTasks run where they are started, so settle() sees all the work
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The first save, with parent 0, returns a new album id, and the second page is saved into
        // that album, so pages() gives the 96 by 64 page first in these tests.
        album = ManagerUtil.savePictureFromBitmap(app, page(96, 64), 0);
        Thread.sleep(5);
        ManagerUtil.savePictureFromBitmap(app, page(32, 48), album);
    }

    /** Closed screens leave the event bus, which outlives each test. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void browseThePages() {
        PhotoPreviewActivity activity = open();
        PicDataDb first = pages().get(0);
        // The title is position over total; resolution is the current page's width x height, and
        // size is its file size formatted by ScanUtil.
        assertEquals("1/2", title(activity));
        assertEquals("96 x 64", text(activity, R.id.resolution));
        assertEquals(ScanUtil.formatFileSize(first.getMSize()), text(activity, R.id.size));

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", title(activity));
        assertEquals("32 x 48", text(activity, R.id.resolution));
    }

    @Test
    public void filtersWriteTheirEffect() throws Exception {
        PhotoPreviewActivity activity = open();

        // black and white: grey, stretched over the whole range
        Bitmap bw = filter(activity, R.id.palette_black_white, 4);
        assertGrey(bw);
        // Point (20,50) lies in the dark bottom-left quadrant and (70,10) in the light top-right
        // one, so after stretching they land near 0 and 255.
        assertNear(0, grey(bw, 20, 50), 8);
        assertNear(255, grey(bw, 70, 10), 8);

        // gray cartoon: the grey of the picture
        Bitmap grayCartoon = filter(activity, R.id.palette_gray_cartoon, 3);
        assertGrey(grayCartoon);
        // 98 matches 0.299×200 + 0.587×60 + 0.114×30 ≈ 98.4 for the top-left colour.
        assertNear(98, grey(grayCartoon, 10, 10), 4);

        // colour cartoon: colours cut to tenths, edges black
        Bitmap toon = filter(activity, R.id.palette_color_cartoon, 1);
        // Top-left rgb(200,60,30) as fractions of 255 is 0.78, 0.24 and 0.12, which round to
        // tenths 0.8, 0.2 and 0.1, that is 204, 51 and about 26; x 47 borders the quadrant edge at
        // 48, which must turn black.
        assertColour(Color.rgb(204, 51, 26), toon.getPixel(10, 10), 4);
        assertColour(Color.BLACK, toon.getPixel(47, 10), 12);

        // gray pencil: the sepia matrix
        Bitmap pencil = filter(activity, R.id.palette_gray_pencil, 6);
        // The expected colour is the grey of about 98.4 from above times 1.2, 1.0 and 0.8, giving
        // 118, 98 and 79.
        assertColour(Color.rgb(118, 98, 79), pencil.getPixel(10, 10), 4);

        // sketch: flat parts white, edges dark
        Bitmap sketch = filter(activity, R.id.palette_sketch, 2);
        assertGrey(sketch);
        assertNear(255, grey(sketch, 10, 10), 4);
        // Point (47,10) sits on the vertical border between the two top quadrants, so it must be
        // dark, while the flat (10,10) stays white.
        assertTrue(grey(sketch, 47, 10) < 64);

        // Choosing the original resets the stored filter to 0, and the size label goes back to the
        // page's own file size instead of the effect's.
        click(activity, R.id.palette);
        ShadowDialog.getLatestDialog().findViewById(R.id.palette_original).performClick();
        settle();
        PicDataDb page = pages().get(0);
        assertEquals(0, (int) page.getMFilter());
        assertEquals(ScanUtil.formatFileSize(page.getMSize()), text(activity, R.id.size));
    }

    @Test
    public void cropReplacesThePage() throws Exception {
        PhotoPreviewActivity activity = open();
        click(activity, R.id.crop);
        // Crop opens the editor for a result with request code 69, and the test builds the editor
        // from that same intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(69, started.requestCode);

        // the user drags the bottom-right corner to the middle of the picture and taps done
        EditorCropActivity editor = Robolectric.buildActivity(EditorCropActivity.class, started.intent).setup().get();
        android.view.View crop = editor.findViewById(R.id.editor_crop_view);
        // The picture is taken to be fitted and centred in the crop view: scale is the smaller fit
        // ratio and left and top are the margins, so picture point (px,py) sits at left +
        // px*scale, top + py*scale.
        float scale = Math.min(crop.getWidth() / 96f, crop.getHeight() / 64f);
        float left = (crop.getWidth() - 96 * scale) / 2, top = (crop.getHeight() - 64 * scale) / 2;
        // Moves the corner at picture point (96,64) to (48,32), keeping the top-left 48 by 32
        // region.
        drag(crop, left + 96 * scale, top + 64 * scale, left + 48 * scale, top + 32 * scale);
        editor.findViewById(R.id.editor_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Hands the editor's result intent back to the preview as its activity result.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        settle();
        Bitmap cropped = BitmapFactory.decodeFile(pages().get(0).getMPath());
        assertEquals(48, cropped.getWidth());
        assertEquals(32, cropped.getHeight());
        // (40,28) lies inside the kept region, all of which came from the top-left quadrant.
        assertColour(QUADS[0], cropped.getPixel(40, 28), 4);
        assertEquals("48 x 32", text(activity, R.id.resolution));
    }

    @Test
    public void rotateTurnsThePageRight() throws Exception {
        PhotoPreviewActivity activity = open();
        click(activity, R.id.rotate_right);
        settle();
        // The page file itself is rewritten, so decoding its path shows the turned image, with
        // width and height swapped from 96 by 64 to 64 by 96.
        Bitmap turned = BitmapFactory.decodeFile(pages().get(0).getMPath());
        assertEquals(64, turned.getWidth());
        assertEquals(96, turned.getHeight());
        // the bottom-left quadrant comes to the top-left
        assertColour(QUADS[2], turned.getPixel(10, 10), 4);
        assertEquals("64 x 96", text(activity, R.id.resolution));
    }

    @Test
    public void deletingBothPagesRemovesTheAlbum() throws Exception {
        PhotoPreviewActivity activity = open();
        List<PicDataDb> before = pages();
        // Confirms the delete dialog for the first page; its file goes, and the screen moves to
        // the remaining 32 by 48 page.
        delete(activity, before.get(0).getMName());
        assertEquals(1, pages().size());
        assertFalse(new File(before.get(0).getMPath()).exists());
        assertEquals("1/1", title(activity));
        assertEquals("32 x 48", text(activity, R.id.resolution));

        // Deleting the last page removes the album record as well and finishes the screen.
        delete(activity, before.get(1).getMName());
        assertTrue(DbUtils.getAlbumsByOnlyId(app, album).isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAndOcrTakeTheCurrentPage() throws Exception {
        PhotoPreviewActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        PicDataDb second = pages().get(1);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        List<Uri> shared = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The first shared stream must be the second page's file, named after the page with .jpg.
        assertTrue(shared.get(0).getPath().endsWith("/" + second.getMName() + ".jpg"));

        click(activity, R.id.ocr);
        ShadowActivity.IntentForResult ocr = null;
        // The OCR screen may start after the click returns, so this polls up to 500 times with 10
        // ms sleeps, about five seconds, idling the main looper each time.
        for (int i = 0; i < 500 && ocr == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            ocr = shadowOf(activity).getNextStartedActivityForResult();
        }
        // OCRActivity must be started with request code 3 and the album id as parent_id.
        assertEquals(OCRActivity.class.getName(), ocr.intent.getComponent().getClassName());
        assertEquals(3, ocr.requestCode);
        assertEquals(album, ocr.intent.getLongExtra("parent_id", 0));
        // Feeding back OCR text makes the preview write it to the page's OCR file and open that
        // file for a result with code 4; the file must hold the text exactly.
        shadowOf(activity).receiveResult(ocr.intent, Activity.RESULT_OK, new Intent().putExtra("ocr_utf8", "<p>page two</p>"));
        ShadowActivity.IntentForResult result = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4, result.requestCode);
        assertEquals(pages().get(1).getMOcrPath(), result.intent.getData().getPath());
        assertEquals("<p>page two</p>", new String(java.nio.file.Files.readAllBytes(new File(result.intent.getData().getPath()).toPath())));
    }

    @Test
    public void morePagesFromTheCameraOrTheGallery() throws Exception {
        // The system camera setting makes the capture choice send ACTION_IMAGE_CAPTURE, and
        // MediaScanner is registered under the media store authority so calls to that authority
        // get an answer.
        CameraSetting.setCamera(app, "system");
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        PhotoPreviewActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_camera_capture);
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_more).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(11, capture.requestCode);
        // the camera's output file holds a photo: an earlier one when cancelled
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 40 by 24 JPEG is written to the output path before either result, so in the cancelled
        // case a real file exists that still must not be added.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            page(40, 24).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_CANCELED leaves two pages; RESULT_OK for the same intent then adds the photo as a
        // third page.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(2, pages().size());
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(3, pages().size());
        assertEquals("1/3", title(activity));

        shadowOf(activity).clickMenuItem(R.id.action_camera_capture);
        // The gallery choice opens ActivityHome for a result with request code 9, type 1 and this
        // album's id.
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityHome.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(1, gallery.intent.getIntExtra("type", 0));
        assertEquals(album, gallery.intent.getLongExtra("album_index", 0));
        assertEquals(9, gallery.requestCode);
    }

    @Test
    public void pictureFromAnotherAppOpensInANewAlbum() throws Exception {
        // another app shares its picture through its content provider
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 24 JPEG is served for the content URI through Robolectric's content resolver, as
        // the other app's file.
        page(40, 24).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri shared = Uri.parse("content://com.example.photos/shared/photo.jpg");
        shadowOf(app.getContentResolver()).registerInputStream(shared, new ByteArrayInputStream(jpeg.toByteArray()));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(shared, "image/jpeg");
        // the app takes pictures in its GIF viewer, which hands them to the preview
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(1, handlers.size());
        assertEquals(GifViewActivity.class.getName(), handlers.get(0).activityInfo.name);
        ActivityController<GifViewActivity> viewer = Robolectric.buildActivity(GifViewActivity.class,
                new Intent(view).setClass(app, GifViewActivity.class));
        opened.add(viewer);
        // The activity the viewer starts during setup is taken from its shadow and opened with
        // start.
        PhotoPreviewActivity activity = start(shadowOf(viewer.setup().get()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("1/1", title(activity));
        assertEquals("40 x 24", text(activity, R.id.resolution));
        // A second album now exists besides the one from setUp, holding only the shared picture.
        assertEquals(2, DbUtils.getSortedAlbums(app, 0).size());
    }

    /** The device's media provider, as far as a file handed to the camera needs it: scanned as itself. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Whatever method is called, answers with a file Uri for the path given as arg under
         * EXTRA_STREAM; every other provider method returns null, 0 or true.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** As the main screen opens an album. */
    private PhotoPreviewActivity open() {
        // Opens the album from setUp through the album_index extra.
        return start(new Intent(app, PhotoPreviewActivity.class).putExtra("album_index", album));
    }

    private PhotoPreviewActivity start(Intent intent) {
        ActivityController<PhotoPreviewActivity> controller = Robolectric.buildActivity(PhotoPreviewActivity.class, intent);
        // The controller is recorded before setup so tearDown destroys it; idling after setup runs
        // the work the screen posted while starting.
        opened.add(controller);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Applies one palette choice to the first page and checks its record: the stored filter code,
     * a size label showing the effect file's size, and an effect image with the original's width
     * but different pixels; the decoded effect is returned for pixel checks.
     */
    private Bitmap filter(PhotoPreviewActivity activity, int choice, int code) throws Exception {
        click(activity, R.id.palette);
        Dialog palette = ShadowDialog.getLatestDialog();
        assertTrue(palette.isShowing());
        palette.findViewById(choice).performClick();
        settle();
        PicDataDb page = pages().get(0);
        assertEquals(code, (int) page.getMFilter());
        assertEquals(ScanUtil.formatFileSize(page.getMEffectSize()), text(activity, R.id.size));
        Bitmap effect = BitmapFactory.decodeFile(page.getMEffectPath());
        Bitmap original = BitmapFactory.decodeFile(page.getMPath());
        assertEquals(original.getWidth(), effect.getWidth());
        assertFalse(effect.sameAs(original));
        return effect;
    }

    private void delete(PhotoPreviewActivity activity, String name) throws Exception {
        click(activity, R.id.delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title must name the page about to be deleted.
        assertEquals(name, ((TextView) dialog.findViewById(R.id.dialog_delete_menu_title)).getText().toString());
        dialog.findViewById(R.id.popup_delete_ok).performClick();
        settle();
    }

    private void click(Activity activity, int id) {
        // Idling first lets pending layout and posts finish; performClick returns true only when a
        // click listener is set, so a missing listener fails here.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(id).performClick());
    }

    private static void drag(android.view.View view, float x0, float y0, float x1, float y1) {
        // A down at the start point, a single move to the end point and an up there, 10 ms apart,
        // all sharing one down time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Runs the main thread until the EventBus background work it started is done. */
    private static void settle() throws Exception {
        // Reads EventBus internals by field name, backgroundPoster of the default bus and its
        // executorRunning flag, so renaming either in the library breaks this helper.
        Object poster = ReflectionHelpers.getField(EventBus.getDefault(), "backgroundPoster");
        // Up to 1000 rounds of 10 ms, about ten seconds; each round idles first so main-thread
        // posts from background work run, and returns only when the poster is not running and the
        // looper has nothing left.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!(Boolean) ReflectionHelpers.getField(poster, "executorRunning")
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("background work did not end");
    }

    private List<PicDataDb> pages() {
        // Pictures of the setUp album, read fresh from the database on each call.
        return DbUtils.getPicsByParentId(app, album);
    }

    private static String title(PhotoPreviewActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Four flat quadrants of QUADS. */
    private static Bitmap page(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < 4; i++) {
            android.graphics.Paint paint = new android.graphics.Paint();
            paint.setColor(QUADS[i]);
            // By operator order, i % 2 * width / 2 is (i % 2) * width / 2: for 96 by 64, quadrant
            // 1 starts at x 48 and quadrant 2 at y 32.
            int x = i % 2 * width / 2, y = i / 2 * height / 2;
            canvas.drawRect(x, y, x + width / 2, y + height / 2, paint);
        }
        return bitmap;
    }

    private static int grey(Bitmap bitmap, int x, int y) {
        // Green serves as the grey level; each caller first passes the image through assertGrey,
        // which keeps the three channels within 3 of each other.
        return Color.green(bitmap.getPixel(x, y));
    }

    private static void assertGrey(Bitmap bitmap) {
        // Samples every third pixel in each direction and requires red and blue within 3 of green.
        for (int y = 0; y < bitmap.getHeight(); y += 3) {
            for (int x = 0; x < bitmap.getWidth(); x += 3) {
                int p = bitmap.getPixel(x, y);
                assertNear(Color.red(p), Color.green(p), 3);
                assertNear(Color.blue(p), Color.green(p), 3);
            }
        }
    }

    private static void assertColour(int expected, int actual, int tolerance) {
        assertNear(Color.red(expected), Color.red(actual), tolerance);
        assertNear(Color.green(expected), Color.green(actual), tolerance);
        assertNear(Color.blue(expected), Color.blue(actual), tolerance);
    }

    private static void assertNear(int expected, int actual, int tolerance) {
        // The tolerance is inclusive: a difference equal to it passes.
        if (Math.abs(expected - actual) > tolerance) {
            fail("expected " + expected + " ± " + tolerance + " but was " + actual);
        }
    }
}

/*
 * Robolectric tests run OCR on a saved picture. load feeds a file path to ImageLoadAsyncTask and
 * records the pointer and status its listener reports, and recognise starts OCRActivity with that
 * pointer and waits for it to finish. The tests then read the activity's result code and its
 * ocr_utf8 text. The shared waitFor helper polls a condition while idling the main looper and is
 * also used by OcrLanguageTest.
 */
package com.quavimex.scanner.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.quavimex.scanner.R;
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.ocr.documents.creation.ImageLoadAsyncTask;
import com.quavimex.scanner.ocr.documents.creation.PixLoadStatus;
import com.quavimex.scanner.ocr.documents.creation.visualisation.OCRActivity;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.ScannerOcrResultActivity;
import com.quavimex.scanner.scanner.managerdb.ManagerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OcrRecognitionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both fields start at -1, meaning the load callback has not run yet; load waits until
     * loadStatus changes.
     */
    private long pixPointer = -1;
    private int loadStatus = -1;

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 120000 ms (two minutes); each pass sleeps 20 ms and idles the main looper
        // so callbacks posted from background threads are delivered before the condition is
        // checked again.
        long end = System.currentTimeMillis() + 120000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Loads a picture as the photo preview does and returns the pix pointer it got. */
    private void load(String path) throws InterruptedException {
        // The listener copies its result into the fields instead of returning it; the task runs
        // asynchronously, hence the wait that follows.
        new ImageLoadAsyncTask(context, path, new OcrImageLoadListener() {
            @Override
            public void onOcrImageLoaded(long pointer, int status) {
                pixPointer = pointer;
                loadStatus = status;
            }
        }).execute();
        // The status serves as the signal because it is set in the same callback as the pointer.
        waitFor(() -> loadStatus != -1);
    }

    private OCRActivity recognise(long pointer) throws InterruptedException {
        Intent intent = new Intent(context, OCRActivity.class);
        // The pointer, the ACCESSIBILTY_MODE flag and a parent id go in as extras; results are
        // read only after the activity has finished itself.
        intent.putExtra("pix_pointer", pointer);
        intent.putExtra("ACCESSIBILTY_MODE", true);
        intent.putExtra("parent_id", 7L);
        final OCRActivity activity = Robolectric.buildActivity(OCRActivity.class, intent).setup().get();
        waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void recognisesPrintedWordsOfAPicture() throws Exception {
        // A 1400 by 420 white canvas with two lines of black 90 px text gives the recogniser clean
        // printed words to find.
        Bitmap bitmap = Bitmap.createBitmap(1400, 420, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(90);
        paint.setTypeface(Typeface.DEFAULT);
        canvas.drawText("Hello scanner", 60, 150, paint);
        canvas.drawText("printed words", 60, 320, paint);
        // Saving with parent 0 returns the new album's id, and the album's single picture supplies
        // the file path to load.
        long albumId = ManagerUtil.savePictureFromBitmap(context, bitmap, 0);
        PicDataDb picture = DbUtils.getPicsByParentId(context, albumId).get(0);

        load(picture.getMPath());
        // SUCCESS is compared by ordinal because the listener reports the status as an int; a
        // nonzero pointer shows that an image was loaded.
        assertEquals(PixLoadStatus.SUCCESS.ordinal(), loadStatus);
        assertNotEquals(0, pixPointer);

        OCRActivity activity = recognise(pixPointer);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String text = shadowOf(activity).getResultIntent().getStringExtra("ocr_utf8");
        // Only containment of each word is checked, so whitespace or markup around the words does
        // not fail the test.
        for (String word : new String[]{"Hello", "scanner", "printed", "words"}) {
            assertTrue(text, text.contains(word));
        }

        // the preview saves the text as the picture's OCR file and opens it
        ManagerUtil.saveOcrResult(context, picture, text);
        // Re-reads the picture from the database to get the OCR path stored by saveOcrResult; the
        // file is named after the picture's only id plus .html.
        File ocrFile = new File(DbUtils.getPicsByParentId(context, albumId).get(0).getMOcrPath());
        assertEquals(picture.getMOnlyId() + ".html", ocrFile.getName());
        ScannerOcrResultActivity result = Robolectric.buildActivity(ScannerOcrResultActivity.class,
                new Intent(context, ScannerOcrResultActivity.class).setData(Uri.fromFile(ocrFile))).setup().get();
        // The result screen opened on that file must show exactly the recognised text and set
        // RESULT_OK.
        assertEquals(text, ((TextView) result.findViewById(R.id.ocr_result_text)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
    }

    @Test
    public void aPictureThatCannotBeReadGivesNoText() throws Exception {
        // A path that does not exist yields IMAGE_NOT_LOADED with pointer 0.
        load(new File(context.getCacheDir(), "missing.km").getPath());
        assertEquals(PixLoadStatus.IMAGE_NOT_LOADED.ordinal(), loadStatus);
        assertEquals(0, pixPointer);

        // Running OCR on pointer 0 must end with RESULT_CANCELED.
        OCRActivity activity = recognise(0);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

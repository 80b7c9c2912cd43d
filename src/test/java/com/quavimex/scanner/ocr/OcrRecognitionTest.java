package com.quavimex.scanner.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;

import com.quavimex.scanner.ocr.documents.creation.ImageLoadAsyncTask;
import com.quavimex.scanner.ocr.documents.creation.PixLoadStatus;
import com.quavimex.scanner.ocr.documents.creation.visualisation.OCRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OcrRecognitionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private long pixPointer = -1;
    private int loadStatus = -1;

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 120000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Loads a picture as the photo preview does and returns the pix pointer it got. */
    private void load(String path) throws InterruptedException {
        new ImageLoadAsyncTask(context, path, new OcrImageLoadListener() {
            @Override
            public void onOcrImageLoaded(long pointer, int status) {
                pixPointer = pointer;
                loadStatus = status;
            }
        }).execute();
        waitFor(() -> loadStatus != -1);
    }

    private OCRActivity recognise(long pointer) throws InterruptedException {
        Intent intent = new Intent(context, OCRActivity.class);
        intent.putExtra("pix_pointer", pointer);
        intent.putExtra("ACCESSIBILTY_MODE", true);
        intent.putExtra("parent_id", 7L);
        final OCRActivity activity = Robolectric.buildActivity(OCRActivity.class, intent).setup().get();
        waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void recognisesPrintedWordsOfAPicture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1400, 420, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(90);
        paint.setTypeface(Typeface.DEFAULT);
        canvas.drawText("Hello scanner", 60, 150, paint);
        canvas.drawText("printed words", 60, 320, paint);
        File picture = new File(context.getCacheDir(), "page.km");
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();

        load(picture.getPath());
        assertEquals(PixLoadStatus.SUCCESS.ordinal(), loadStatus);
        assertNotEquals(0, pixPointer);

        OCRActivity activity = recognise(pixPointer);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String text = shadowOf(activity).getResultIntent().getStringExtra("ocr_utf8");
        for (String word : new String[]{"Hello", "scanner", "printed", "words"}) {
            assertTrue(text, text.contains(word));
        }
    }

    @Test
    public void aPictureThatCannotBeReadGivesNoText() throws Exception {
        load(new File(context.getCacheDir(), "missing.km").getPath());
        assertEquals(PixLoadStatus.IMAGE_NOT_LOADED.ordinal(), loadStatus);
        assertEquals(0, pixPointer);

        OCRActivity activity = recognise(0);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

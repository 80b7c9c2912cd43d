package com.quavimex.scanner.ocr.documents.creation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.quavimex.scanner.ocr.OcrImageLoadListener;

import org.bytedeco.javacpp.IntPointer;
import org.bytedeco.leptonica.PIX;

import static org.bytedeco.leptonica.global.leptonica.pixCreate;
import static org.bytedeco.leptonica.global.leptonica.pixGetData;
import static org.bytedeco.leptonica.global.leptonica.pixGetWpl;

/**
 * Loads a picture file in the background into a 32-bit Leptonica Pix for the OCR engine and hands
 * its address to the listener on the main thread. Whoever receives a non-zero address owns the
 * Pix (OCRActivity destroys it).
 */
public class ImageLoadAsyncTask extends AsyncTask<Void, Void, Long> {

    private final String imagePath;
    private final OcrImageLoadListener listener;

    public ImageLoadAsyncTask(Context context, String imagePath, OcrImageLoadListener listener) {
        this.imagePath = imagePath;
        this.listener = listener;
    }

    @Override
    protected Long doInBackground(Void... params) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return 0L;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        PIX pix = pixCreate(width, height, 32);
        IntPointer data = pixGetData(pix);
        int wpl = pixGetWpl(pix);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                // Android's ARGB to Leptonica's RGBA word (red in the high byte)
                row[x] = (row[x] << 8) | (row[x] >>> 24);
            }
            data.position((long) y * wpl).put(row, 0, width);
        }
        bitmap.recycle();
        return pix.address();
    }

    @Override
    protected void onPostExecute(Long pixPointer) {
        PixLoadStatus status = pixPointer != 0 ? PixLoadStatus.SUCCESS : PixLoadStatus.IMAGE_NOT_LOADED;
        listener.onOcrImageLoaded(pixPointer, status.ordinal());
    }
}

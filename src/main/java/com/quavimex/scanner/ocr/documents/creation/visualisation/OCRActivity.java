/*
 * Recognises text in a Leptonica image passed by native address, on a background task, and returns
 * it to the caller. onCreate picks the language and tessdata directory on the main thread. The
 * background task wraps the address, runs Tesseract and frees both engine and image on every path.
 * The UTF-8 text, or a cancel when there is none, is posted back on the main thread.
 */
package com.quavimex.scanner.ocr.documents.creation.visualisation;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quavimex.scanner.R;
import com.quavimex.scanner.ocr.language.OcrLanguageDataStore;
import com.quavimex.scanner.ocr.util.PreferencesUtils;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.leptonica.PIX;
import org.bytedeco.tesseract.TessBaseAPI;

import java.nio.charset.StandardCharsets;

import static org.bytedeco.leptonica.global.leptonica.pixDestroy;
import static org.bytedeco.tesseract.global.tesseract.TessDeleteText;

/**
 * Recognises the text of the Pix whose address comes in "pix_pointer" with Tesseract, in the
 * language chosen in the preferences (English when none is chosen or its data is missing), and
 * returns it as RESULT_OK with "ocr_utf8". The Pix is destroyed afterwards.
 */
public class OCRActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr);
        // 0 means no image, so the screen cancels without starting Tesseract.
        final long pixPointer = getIntent().getLongExtra("pix_pointer", 0);
        if (pixPointer == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The first element of the saved pair is used as the Tesseract language code.
        String language = PreferencesUtils.loadLanguage(this).first;
        // English is used when nothing is saved or the saved language's data isn't installed.
        if (language == null || !OcrLanguageDataStore.isLanguageInstalled(language, this).isInstalled()) {
            language = "eng";
        }
        final String dataPath = OcrLanguageDataStore.getTessDataDir(this).getPath();
        // Final copy so the anonymous task can read it.
        final String lang = language;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Only wraps the existing native address; no new image is allocated here.
                PIX pix = new PIX(new Pointer() {
                    {
                        address = pixPointer;
                    }
                });
                TessBaseAPI api = new TessBaseAPI();
                try {
                    // A non-zero return means initialisation failed; returning null leads to a
                    // cancel.
                    if (api.Init(dataPath, lang) != 0) {
                        return null;
                    }
                    api.SetImage(pix);
                    BytePointer text = api.GetUTF8Text();
                    if (text == null || text.isNull()) {
                        return null;
                    }
                    String result = text.getString(StandardCharsets.UTF_8);
                    // The native text buffer is freed once it has been copied into a Java string.
                    TessDeleteText(text);
                    return result;
                } finally {
                    api.End();
                    api.close();
                    pixDestroy(pix);
                }
            }

            @Override
            protected void onPostExecute(String text) {
                // A null result means init failed or no text came back; either way the caller sees
                // RESULT_CANCELED.
                if (text != null) {
                    Intent data = new Intent();
                    data.putExtra("ocr_utf8", text);
                    setResult(RESULT_OK, data);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        }.execute();
    }
}

/*
 * Stores the chosen OCR language as a value and display-text pair in the private
 * "text_preferences" store, and reads a training data directory from that same store.
 */
package com.quavimex.scanner.ocr.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.quavimex.scanner.ocr.language.OcrLanguage;

/**
 * preference manager
 */
public class PreferencesUtils {

    public static Pair<String, String> loadLanguage(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "text_preferences",
                Context.MODE_PRIVATE);
        // Either entry is null when nothing has been saved under its key, so callers can get a
        // Pair holding nulls.
        String ocrRegValue = settings.getString("ocr_language", null);
        String ocrDisplay = settings.getString("ocr_language_display", null);

        return new Pair<String, String>(ocrRegValue, ocrDisplay);
    }

    public static void saveLanguage(Context context, OcrLanguage lang) {
        SharedPreferences.Editor editor = context.getSharedPreferences("text_preferences", Context.MODE_PRIVATE).edit();
        editor.putString("ocr_language", lang.getValue());
        editor.putString("ocr_language_display", lang.getDisplayText());
        // apply() writes to disk in the background, but the new values are visible to loadLanguage
        // at once.
        editor.apply();
    }

    public static String getTrainingDataDir(Context context) {
        // Returns null when the key is absent; nothing in this class writes it.
        return context.getSharedPreferences("text_preferences", Context.MODE_PRIVATE).getString("training_data_dir", null);
    }
}

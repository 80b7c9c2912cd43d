package com.quavimex.scanner.ocr.language;

import android.content.Context;

import com.quavimex.scanner.R;
import com.quavimex.scanner.ocr.util.PreferencesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The OCR languages the app offers and their Tesseract data files (&lt;code&gt;.traineddata), all
 * kept in one folder: the "training_data_dir" setting when set, else files/tessdata. English is
 * built in: when its file is missing there it is copied from the app's assets (tessdata/).
 */
public class OcrLanguageDataStore {

    public static final String SUFFIX = ".traineddata";

    public static List<OcrLanguage> getAvailableOcrLanguages(Context context) {
        String[] values = context.getResources().getStringArray(R.array.ocr_language_values);
        String[] names = context.getResources().getStringArray(R.array.ocr_language_names);
        List<OcrLanguage> languages = new ArrayList<OcrLanguage>();
        for (int i = 0; i < values.length; i++) {
            languages.add(new OcrLanguage(values[i], names[i], isLanguageInstalled(values[i], context)));
        }
        return languages;
    }

    /** Installed when its data file is in the folder; without a download source it must be installed by hand. */
    public static OcrLanguage.InstallStatus isLanguageInstalled(String value, Context context) {
        if (new File(getTessDataDir(context), value + SUFFIX).exists()) {
            return OcrLanguage.InstallStatus.INSTALLED;
        }
        if (getDownloadBaseUrl(context).length() == 0) {
            return OcrLanguage.InstallStatus.MANUAL_INSTALL;
        }
        return OcrLanguage.InstallStatus.NOT_INSTALLED;
    }

    public static void deleteLanguage(OcrLanguage language, Context context) {
        new File(getTessDataDir(context), language.getValue() + SUFFIX).delete();
        language.setInstallStatus(isLanguageInstalled(language.getValue(), context));
    }

    /** Moves a downloaded data file into the folder under the language's name. */
    public static boolean installLanguage(String value, File downloaded, Context context) {
        boolean copied;
        try {
            copied = copy(new FileInputStream(downloaded), new File(getTessDataDir(context), value + SUFFIX));
        } catch (IOException e) {
            copied = false;
        }
        downloaded.delete();
        return copied;
    }

    /** The base URL the data files are downloaded from (the file name is appended); "" when none. */
    public static String getDownloadBaseUrl(Context context) {
        return context.getSharedPreferences("text_preferences", Context.MODE_PRIVATE)
                .getString("download_base_url", context.getString(R.string.ocr_download_base_url));
    }

    public static File getTessDataDir(Context context) {
        String dirName = PreferencesUtils.getTrainingDataDir(context);
        File dir = dirName != null ? new File(dirName) : new File(context.getFilesDir(), "tessdata");
        dir.mkdirs();
        File eng = new File(dir, "eng" + SUFFIX);
        if (!eng.exists()) {
            try {
                copy(context.getAssets().open("tessdata/eng" + SUFFIX), eng);
            } catch (IOException e) {
                // a build without English in its assets
            }
        }
        return dir;
    }

    /** Copies the stream into the file and closes it. */
    private static boolean copy(InputStream in, File to) {
        File part = new File(to.getPath() + ".part");
        try (InputStream from = in; OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[65536];
            int n;
            while ((n = from.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            part.delete();
            return false;
        }
        return part.renameTo(to);
    }
}

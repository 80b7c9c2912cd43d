package com.quavimex.scanner.scanner;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.quavimex.scanner.ocr.language.OcrLanguage;
import com.quavimex.scanner.ocr.language.OcrLanguageDataStore;

/**
 * Downloads an OCR language's data file through Android's DownloadManager from the download base
 * URL setting. The download's title is the language's display text, by which OCRLanguageActivity
 * finds running downloads; OcrLanguageInstallReceiver installs the file when it completes.
 */
public class InstallTool {

    private final OcrLanguage language;
    private final Activity activity;

    public InstallTool(OcrLanguage language, Activity activity) {
        this.language = language;
        this.activity = activity;
    }

    public Downloader getDownloader() {
        return new Downloader();
    }

    public class Downloader {
        /** Starts the download and returns its DownloadManager id. */
        public long getFile() {
            String fileName = language.getValue() + OcrLanguageDataStore.SUFFIX;
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(OcrLanguageDataStore.getDownloadBaseUrl(activity) + fileName));
            request.setTitle(language.getDisplayText());
            request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            return dm.enqueue(request);
        }
    }
}

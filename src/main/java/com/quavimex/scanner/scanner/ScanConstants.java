/*
 * Holds the external-storage paths the scanner writes under, plus eight native string getters. The
 * getters are implemented in the "scanner" library, which the static initializer loads when the
 * class is first used.
 */
package com.quavimex.scanner.scanner;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.text.SimpleDateFormat;

public class ScanConstants {
    public final static String IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/scanSample";

    public final static String DEFAULT_PATH = Environment.getExternalStorageDirectory().toString() + "/ScannerPro";

    public final static String DEFAULT_BUG_PIC_PATH = DEFAULT_PATH + "/picbugtmp";

    /**
     * Built from DEFAULT_PATH on each call, so it is always the "share" folder beneath it.
     */
    public static String GetShareDir() {
        return ScanConstants.DEFAULT_PATH + "/share";
    }

    public static native String Facebook();

    public static native String Twitter();

    public static native String Tumblr();

    public static native String Email();

    public static native String HomePage();

    public static native String PrivacyPlicy();

    public static native String AdsId();

    public static native String AnalyId();


    private static String datePattern = "dd-MM-yyyy hh:mm";

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);

    static {
        // Runs at class initialization, before any native getter can be called; if the library
        // cannot be loaded, this throws UnsatisfiedLinkError.
        System.loadLibrary("scanner");
    }
}

/*
 * Lazily creates one instance of each setting class and caches it in a static field. Only the GIF
 * and email holders load stored values on creation. The other classes shown here keep no instance
 * state and work through static methods. Cached instances live as long as the class, so later
 * reads of GIF and email values come from memory rather than the files.
 */
package com.quavimex.scanner.scanner.manager;

import com.quavimex.scanner.scanner.managerdb.AlbumSetting;

public class Settings {
    private static GifSetting gifSetting;
    private static PdfSetting pdfSetting;
    private static AlbumSetting albumSetting;
    private static EmailSetting emailSetting;
    private static CameraSetting cameraSetting;
    private static WifiSetting wifiSetting;

    public static GifSetting getGifSetting() {
        if (gifSetting == null) {
            gifSetting = new GifSetting();
            // LoadSetting runs only on first access; later changes to gif.set made elsewhere are
            // not picked up.
            gifSetting.LoadSetting();
        }
        return gifSetting;
    }

    public static PdfSetting getPdfSetting() {
        if (pdfSetting == null) {
            // PdfSetting's methods are all static and take a Context, so this instance only gives
            // access to them.
            pdfSetting = new PdfSetting();
        }
        return pdfSetting;
    }

    public static AlbumSetting getAlbumSetting() {
        if (albumSetting == null) {
            albumSetting = new AlbumSetting();
        }
        return albumSetting;
    }

    public static EmailSetting getEmailSetting() {
        if (emailSetting == null) {
            emailSetting = new EmailSetting();
            emailSetting.loadEmail();
        }
        return emailSetting;
    }

    public static CameraSetting getCameraSetting() {
        if (cameraSetting == null) {
            cameraSetting = new CameraSetting();
        }
        return cameraSetting;
    }

    public static WifiSetting getWifiSetting() {
        if (wifiSetting == null) {
            wifiSetting = new WifiSetting();
        }
        return wifiSetting;
    }
}

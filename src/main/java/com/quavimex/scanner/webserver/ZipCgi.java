package com.quavimex.scanner.webserver;

import android.app.Activity;

import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.scanner.ScanConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Serves one prebuilt zip of an album, whatever path is requested.
 */
public class ZipCgi extends BaseCgi implements CommonGatewayInterface {

    private static String ZIP_DIR = ScanConstants.DEFAULT_PATH + "/zips/";
    private String zipPath = "";

    public ZipCgi(Activity context, AlbumDataDb albumdetaildb) {
        // The file name comes from the album's creation time, e.g. creation time 1700 gives
        // "zips/1700.zip" under the default path.
        zipPath = ZIP_DIR + albumdetaildb.getMCreateTime() + ".zip";
        try {
            File zip_dir = new File(ZIP_DIR);
            if (!zip_dir.exists())
                zip_dir.mkdirs();
            File zip_file = new File(zipPath);
            // A stale archive with the same name is removed before writeAlbumZip writes a fresh one.
            if (zip_file.exists())
                zip_file.delete();
        } catch (Exception ex) {

        }

        writeAlbumZip(context, albumdetaildb, zipPath);
    }

    @Override
    public final InputStream openStream(String path) {
        InputStream _Data = null;
        try {
            File file = new File(zipPath);
            // A fresh stream is opened per request; null on failure makes the server answer
            // "404 Not Found".
            _Data = new FileInputStream(file);
        } catch (Exception error) {
        }

        return _Data;
    }

    @Override
    public final String getMimeType() {
        return "application/zip";
    }

    @Override
    public final String getContent() {
        return null;
    }
}

/*
 * Each call to loadAllVideoMedia starts a new thread, builds a fresh list there and hands it over
 * only once the cursor is read. Callers set the static listener with setLoadallvideomediainterface
 * and then start a load. The listener field is read when the result is delivered, not when the
 * load starts. So a listener replaced meanwhile gets the result, and a null one drops it.
 */
package com.quavimex.scanner.gallery.component;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;

/**
 * Reads the device's videos from MediaStore on a background thread and hands the list to the
 * static listener on the application handler's thread, as PhoneMediaControl does for images.
 */
public class PhoneMediaVideoController {

    /**
     * Static, so a single listener serves every caller at a time.
     */
    private static loadAllVideoMediaInterface loadallvideomediainterface = null;

    public static class VideoDetails {
        public int videoId;
        public String path;
        public String displayname;

        public VideoDetails(int videoId, String path, String displayname) {
            this.videoId = videoId;
            this.path = path;
            this.displayname = displayname;
        }
    }

    public interface loadAllVideoMediaInterface {
        void onVideosLoaded(ArrayList<VideoDetails> videos);
    }

    public static void setLoadallvideomediainterface(loadAllVideoMediaInterface listener) {
        loadallvideomediainterface = listener;
    }

    public static void loadAllVideoMedia(final Context context) {
        // The thread holds only the application context, not the caller's.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<VideoDetails> videos = new ArrayList<VideoDetails>();
                Cursor cursor = null;
                try {
                    // The projection order fixes the indexes read below: 0 is the id, 1 the file
                    // path and 2 the display name. Rows come newest-added first.
                    cursor = appContext.getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{"_id", "_data", "_display_name"}, null, null,
                            "date_added DESC");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            videos.add(new VideoDetails(cursor.getInt(0), cursor.getString(1),
                                    cursor.getString(2)));
                        }
                    }
                } catch (Exception e) {
                    // A failed query is only logged. The listener still gets the rows read so far,
                    // possibly none.
                    Log.e("PhoneMediaVideo", e.toString());
                } finally {
                    // Closes the cursor whether or not reading threw.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                PhoneMediaControl.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadallvideomediainterface != null) {
                            loadallvideomediainterface.onVideosLoaded(videos);
                        }
                    }
                });
            }
        }).start();
    }
}

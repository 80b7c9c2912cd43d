package com.quavimex.scanner.gallery.component;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.quavimex.scanner.opencvcamera.CameraApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a video's mini thumbnail from MediaStore by its id off the main thread and shows it in
 * the view, unless the view has been handed another video meanwhile.
 */
public class VideoThumbleLoader {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void displayThumbnail(final String videoId, final ImageView imageView) {
        imageView.setTag(videoId);
        imageView.setImageBitmap(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                        CameraApplication.applicationContext.getContentResolver(),
                        Long.parseLong(videoId), MediaStore.Video.Thumbnails.MINI_KIND, null);
                PhoneMediaControl.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (videoId.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}

package com.quavimex.scanner.scanner.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of image files in an ImageView, one frame per interval, over and over:
 * create(view) makes one for a view, setImageView(view) moves it to another view,
 * setFrames(frames, ms) sets the frames, start() starts and stop() stops.
 */
public class FasterAnimationsContainer {
    private ImageView imageView;
    private List<String> frames = new ArrayList<String>();
    private int frameMs = 100;
    private int index = 0;
    private boolean running = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running || frames.isEmpty() || imageView == null) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(frames.get(index % frames.size()));
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            index = (index + 1) % frames.size();
            handler.postDelayed(this, frameMs);
        }
    };

    private FasterAnimationsContainer(ImageView imageView) {
        this.imageView = imageView;
    }

    public static FasterAnimationsContainer create(ImageView imageView) {
        return new FasterAnimationsContainer(imageView);
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setFrames(List<String> framePaths, int frameMs) {
        this.frames = framePaths == null ? new ArrayList<String>() : new ArrayList<String>(framePaths);
        this.frameMs = frameMs;
        index = 0;
    }

    public void start() {
        stop();
        running = true;
        handler.post(nextFrame);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }
}

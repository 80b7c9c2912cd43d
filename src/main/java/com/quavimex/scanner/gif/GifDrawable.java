/*
 * Shows a GIF file, animated where the platform can decode it. The constructor first decodes a
 * still bitmap, which fixes the intrinsic size and drawing scale, then picks one animation source
 * for the API level. On API 28 and up that is an ImageDecoder drawable; below, a Movie kept only
 * when it has a positive duration. draw scales the canvas from the first frame's size to the
 * bounds, then draws whichever source exists. An animated source asks for a redraw on every call.
 */
package com.quavimex.scanner.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Shows a GIF file. It animates through the platform's AnimatedImageDrawable on API 28 and up,
 * through android.graphics.Movie below; where neither decodes the animation it shows the first frame.
 */
public class GifDrawable extends Drawable {
    /**
     * Applied only in the Movie and still-frame branches; the platform drawable draws without it,
     * so setAlpha and setColorFilter reach only those two.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Decoded in every case; its width and height fix the intrinsic size and the scale used in
     * draw.
     */
    private final Bitmap firstFrame;
    private final Movie movie;
    private final Drawable animated;
    /**
     * Animation clock origin for the Movie branch, set when the drawable is built.
     */
    private final long startTime = SystemClock.uptimeMillis();

    public GifDrawable(File file) throws IOException {
        // A null bitmap means the file can't be decoded at all, so construction fails before
        // either animation source is tried.
        firstFrame = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (firstFrame == null) {
            throw new IOException("not a readable GIF: " + file);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // ImageDecoder throws rather than returning null, so on API 28 and up the still-frame
            // branch of draw is never reached.
            animated = ImageDecoder.decodeDrawable(ImageDecoder.createSource(file));
            if (animated instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) animated).start();
            }
            // Bounds are the frame's own pixel size; draw's canvas scale does the stretching to
            // the view.
            animated.setBounds(0, 0, firstFrame.getWidth(), firstFrame.getHeight());
            movie = null;
        } else {
            animated = null;
            Movie decoded = Movie.decodeFile(file.getAbsolutePath());
            // A zero duration would make the modulo in draw divide by zero, so such a Movie counts
            // as no animation.
            movie = decoded != null && decoded.duration() > 0 ? decoded : null;
        }
    }

    /** A copy of the first frame; the caller owns it. */
    public Bitmap copyFirstFrame() {
        // Copied as ARGB_8888 and immutable, since the false argument means not mutable.
        return firstFrame.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        // Example: bounds 200x100 for a 100x50 GIF give a scale of 2 on both axes, so sources draw
        // at their native size in local coordinates.
        canvas.scale((float) getBounds().width() / firstFrame.getWidth(),
                (float) getBounds().height() / firstFrame.getHeight());
        if (animated != null) {
            animated.draw(canvas);
            // Requesting a redraw from inside draw keeps the animation advancing frame after
            // frame.
            invalidateSelf();
        } else if (movie != null) {
            // Elapsed time wraps at the duration: with 1000 ms duration and 2350 ms elapsed, the
            // frame at 350 ms is shown.
            movie.setTime((int) ((SystemClock.uptimeMillis() - startTime) % movie.duration()));
            movie.draw(canvas, 0, 0, paint);
            invalidateSelf();
        } else {
            canvas.drawBitmap(firstFrame, 0, 0, paint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, since GIF frames may hold transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Builds the intent for the crop screen and reads that screen's result. Extras are set by of and
 * withOptions. start then targets EditorCropActivity and launches it for a result. The static
 * getters read the output Uri and size from the returned intent.
 */
package com.quavimex.scanner.imgeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Starts the free-crop screen on a picture (result request 69) and reads its result: the
 * cropped picture written to the destination, with its width and height.
 */
public class Editor {
    public static final int REQUEST_CROP = 69;

    /**
     * Package-private keys shared with EditorCropActivity, which reads the options and writes the
     * results under the same names.
     */
    static final String EXTRA_INPUT = "editor_input";
    static final String EXTRA_OUTPUT = "editor_output";
    static final String EXTRA_OUTPUT_WIDTH = "editor_output_width";
    static final String EXTRA_OUTPUT_HEIGHT = "editor_output_height";
    static final String EXTRA_FORMAT = "editor_format";
    static final String EXTRA_OUT_OF_BOUNDS = "editor_out_of_bounds";
    static final String EXTRA_MOVABLE = "editor_movable";
    static final String EXTRA_RATIO_ADJUSTABLE = "editor_ratio_adjustable";

    /**
     * Filled by the constructor and withOptions; its target class is set only in start.
     */
    private final Intent intent = new Intent();

    private Editor(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT, source);
        intent.putExtra(EXTRA_OUTPUT, destination);
    }

    public static Editor of(Uri source, Uri destination) {
        return new Editor(source, destination);
    }

    public Editor withOptions(Options options) {
        // Sent as the enum name; the crop screen turns it back with valueOf.
        intent.putExtra(EXTRA_FORMAT, options.format.name());
        intent.putExtra(EXTRA_OUT_OF_BOUNDS, options.outOfBounds);
        intent.putExtra(EXTRA_MOVABLE, options.movable);
        intent.putExtra(EXTRA_RATIO_ADJUSTABLE, options.ratioAdjustable);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, EditorCropActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static int getOutputWidth(Intent result) {
        // 0 when the extra is absent.
        return result.getIntExtra(EXTRA_OUTPUT_WIDTH, 0);
    }

    public static int getOutputHeight(Intent result) {
        return result.getIntExtra(EXTRA_OUTPUT_HEIGHT, 0);
    }

    public static class Options {
        /**
         * Defaults are JPEG with all three flags off; the setters can only turn flags on.
         */
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        boolean outOfBounds;
        boolean movable;
        boolean ratioAdjustable;

        public void setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
        }

        public void setCropOutOfBoundsAllowed() {
            outOfBounds = true;
        }

        public void setCropMovable() {
            movable = true;
        }

        public void setRatioAdjustable() {
            ratioAdjustable = true;
        }
    }
}

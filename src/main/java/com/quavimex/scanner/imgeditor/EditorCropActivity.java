/*
 * Runs the crop screen started by Editor. onCreate decodes the input picture and hands it, with
 * the option flags, to the CropView. A done click copies the framed area into a new bitmap,
 * compresses it to the output path and returns RESULT_OK with the Uri and size. Cancel, a failed
 * decode or a failed write return RESULT_CANCELED.
 */
package com.quavimex.scanner.imgeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.quavimex.scanner.R;

import java.io.FileOutputStream;

/**
 * The Editor's crop screen: the picture with a crop frame; done writes the framed part to the
 * destination and returns it.
 */
public class EditorCropActivity extends Activity implements View.OnClickListener {
    private CropView cropView;
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_crop);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(Editor.EXTRA_INPUT);
        // The Uri's path is read as a file path.
        source = BitmapFactory.decodeFile(input.getPath());
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropView = (CropView) findViewById(R.id.editor_crop_view);
        // Each flag is false when its extra is absent.
        cropView.setImage(source, intent.getBooleanExtra(Editor.EXTRA_OUT_OF_BOUNDS, false),
                intent.getBooleanExtra(Editor.EXTRA_MOVABLE, false),
                intent.getBooleanExtra(Editor.EXTRA_RATIO_ADJUSTABLE, false));
        findViewById(R.id.editor_done).setOnClickListener(this);
        findViewById(R.id.editor_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editor_done) {
            Intent intent = getIntent();
            Rect crop = cropView.getCropRect();
            // The new bitmap has the frame's size and starts transparent, so any part of the frame
            // beyond the picture stays empty.
            Bitmap out = Bitmap.createBitmap(crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
            // The negative offset puts the frame's top-left at the origin: a frame at (100, 50)
            // draws the source at (-100, -50).
            new Canvas(out).drawBitmap(source, -crop.left, -crop.top, null);
            Uri output = intent.getParcelableExtra(Editor.EXTRA_OUTPUT);
            try (FileOutputStream stream = new FileOutputStream(output.getPath())) {
                // Format comes back from its enum name; quality 100. An absent format name makes
                // valueOf throw, which the catch turns into a cancel.
                out.compress(Bitmap.CompressFormat.valueOf(intent.getStringExtra(Editor.EXTRA_FORMAT)), 100, stream);
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            // The result carries the output Uri and the written bitmap's width and height, read
            // back through Editor's getters.
            setResult(RESULT_OK, new Intent().putExtra(Editor.EXTRA_OUTPUT, output)
                    .putExtra(Editor.EXTRA_OUTPUT_WIDTH, out.getWidth())
                    .putExtra(Editor.EXTRA_OUTPUT_HEIGHT, out.getHeight()));
        } else {
            // Any other registered click, the cancel button, returns no result data.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

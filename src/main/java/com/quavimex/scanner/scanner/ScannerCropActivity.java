/*
 * Lets the user adjust four corner handles over a bitmap taken from DataHolder, then warps the
 * enclosed quadrilateral into an upright rectangle and saves it. After layout, the bitmap is
 * scaled to fit the frame and ScannerNative proposes corners; if they do not form a valid shape,
 * the image's own corners are used. Either way the full-image corners are kept in cornerPoints for
 * reset. On confirm, ScanAsyncTask maps the view-space points back to the original bitmap, picks
 * an output size and applies a poly-to-poly matrix. Its onPostExecute saves the result under
 * DataHolder's number, stores the returned id back there and finishes with RESULT_OK.
 */
package com.quavimex.scanner.scanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.quavimex.scanner.opencvcamera.ui.Utils;
import com.quavimex.scanner.scanner.managerdb.DataHolder;
import com.quavimex.scanner.scanner.managerdb.ManagerUtil;
import com.quavimex.scanner.scanner.util.ScanUtil;
import com.quavimex.scanner.scanner.views.PolygonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScannerCropActivity extends AppCompatActivity implements View.OnClickListener {
    private FrameLayout imageFrame;
    private ImageView imageView;
    private PolygonView polygonView;
    /**
     * Full-image corners in displayed-bitmap coordinates, set by getDefaultPoints and restored by
     * the reset button.
     */
    private Map<Integer, PointF> cornerPoints;
    private Bitmap originalBitmap;
    private ImageButton cancelButton;
    private ImageButton confirmButton;
    private ImageButton resetButton;

    private Toolbar toolbar;

    /**
     * Keys 0 to 3 are top-left, top-right, bottom-left and bottom-right, so a 600x800 bitmap gives
     * (0,0), (600,0), (0,800) and (600,800). The method also stores the map in cornerPoints as a
     * side effect.
     */
    private Map<Integer, PointF> getDefaultPoints(Bitmap bitmap) {
        double width = bitmap.getWidth();
        double height = bitmap.getHeight();
        HashMap points = new HashMap();
        points.put(Integer.valueOf(0), new PointF(0.0F, 0.0F));
        points.put(Integer.valueOf(1), new PointF((float) width, 0.0F));
        points.put(Integer.valueOf(2), new PointF(0.0F, (float) height));
        points.put(Integer.valueOf(3), new PointF((float) width, (float) height));
        this.cornerPoints = points;
        return points;
    }

    /**
     * Returns null when reading from the holder throws, and the caller then skips all setup.
     */
    private static Bitmap loadBitmapFromHolder() {
        try {
            return DataHolder.getInstance().getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Cancel also leaves through this method, so the caller receives RESULT_OK either way.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.scale_in, R.anim.left_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.scale_in, R.anim.left_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_crop_cancel) {
            finishWithResult();
        } else if (v.getId() == R.id.btn_crop_ok) {
            // The task starts only when the polygon reports exactly four points.
            findViewById(R.id.loading_panel).setVisibility(View.VISIBLE);
            Map<Integer, PointF> pointFMap = this.polygonView.getPoints();
            boolean success = pointFMap.size() == 4;
            if (success) {
                new ScanAsyncTask(pointFMap).execute();
            }
        } else if (v.getId() == R.id.btn_crop_reset) {
            // Restores the full-image corners; invalidate makes the polygon redraw with them.
            this.polygonView.setPoints(cornerPoints);
            polygonView.invalidate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_crop);

        GTracker.trackViewEvent(getClass().getSimpleName());
        toolbar = (Toolbar) findViewById(R.id.toolbar_crop);
        toolbar.setTitle(getString(R.string.title_activity_crop));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // api level check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScanUtil.setNavigationBarColor(this, getResources().getColor(R.color.crop_botbar));
        }

        this.imageView = (ImageView) findViewById(R.id.iv_crop_img_display);
        this.imageFrame = (FrameLayout) findViewById(R.id.fl_crop_edge_pic_parent);
        this.polygonView = (PolygonView) findViewById(R.id.pv_crop_edge);
        this.cancelButton = (ImageButton) findViewById(R.id.btn_crop_cancel);
        this.confirmButton = (ImageButton) findViewById(R.id.btn_crop_ok);
        this.resetButton = (ImageButton) findViewById(R.id.btn_crop_reset);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);


        // Posting delays the work until the frame is laid out, so its width and height can size
        // the scaled bitmap.
        this.imageFrame.post(new Runnable() {
            public void run() {

                originalBitmap = ScannerCropActivity.loadBitmapFromHolder();
                if (ScannerCropActivity.this.originalBitmap != null) {
                    Bitmap bitmap = Utils.scaleBitmap(originalBitmap, ScannerCropActivity.this.imageFrame.getWidth(), ScannerCropActivity.this.imageFrame.getHeight());
                    ScannerCropActivity.this.imageView.setImageBitmap(bitmap);
                    // The bitmap is read back from the ImageView, so detection and the default
                    // corners use the displayed size.
                    Bitmap polyBitmap = ((BitmapDrawable) ScannerCropActivity.this.imageView.getDrawable()).getBitmap();
                    // The result holds the four x values first and then the four y values, not x/y
                    // pairs.
                    float[] points = ScannerNative.getPoints(polyBitmap);
                    float p0x = points[0];
                    float p1x = points[1];
                    float p2x = points[2];
                    float p3x = points[3];
                    float p0y = points[4];
                    float p1y = points[5];
                    float p2y = points[6];
                    float p3y = points[7];

                    List<PointF> pointFList = new ArrayList<PointF>();
                    pointFList.add(new PointF(p0x, p0y));
                    pointFList.add(new PointF(p1x, p1y));

                    pointFList.add(new PointF(p2x, p2y));
                    pointFList.add(new PointF(p3x, p3y));
                    //if point error reset

                    Map<Integer, PointF> pointMap = PolygonView.getOrderedPoints(pointFList);
                    // An invalid detected shape is replaced by the full-image corners. Either
                    // branch calls getDefaultPoints, so reset always has the defaults available.
                    if (!PolygonView.isValidShape(pointMap)) {
                        pointMap = getDefaultPoints(polyBitmap);
                    } else {
                        // keep the detected points, only remember the defaults for reset
                        getDefaultPoints(polyBitmap);
                    }
                    ScannerCropActivity.this.polygonView.setPoints(pointMap);
                    ScannerCropActivity.this.polygonView.setVisibility(View.VISIBLE);
                    // The polygon view is the bitmap size plus the offset on each side, centred in
                    // the frame. For example, 600x800 with a 20px offset becomes 640x840.
                    int offset = (int) ScannerCropActivity.this.getResources().getDimension(R.dimen.scan_point_offset);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(polyBitmap.getWidth() + 2 * offset, polyBitmap.getHeight() + 2 * offset);
                    layoutParams.gravity = Gravity.CENTER;
                    ScannerCropActivity.this.polygonView.setLayoutParams(layoutParams);

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Turns view-space corners into a perspective-corrected bitmap in the background and saves it
     * on completion.
     */
    private class ScanAsyncTask extends AsyncTask {
        private Map<Integer, PointF> corner;

        public ScanAsyncTask(Map<Integer, PointF> corner) {
            this.corner = corner;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Bitmap sourceBitmap = ScannerCropActivity.this.originalBitmap;

            int bitMapWidth = sourceBitmap.getWidth();
            int bitMapHeight = sourceBitmap.getHeight();

            // Converts displayed coordinates to original pixels; a 3000px-wide original shown
            // 600px wide gives scaleX 5.
            float scaleX = (float) sourceBitmap.getWidth() / ScannerCropActivity.this.imageView.getWidth();
            float scaleY = (float) sourceBitmap.getHeight() / ScannerCropActivity.this.imageView.getHeight();

            float p0x = corner.get(Integer.valueOf(0)).x * scaleX;
            float p1x = corner.get(Integer.valueOf(1)).x * scaleX;
            float p2x = corner.get(Integer.valueOf(2)).x * scaleX;
            float p3x = corner.get(Integer.valueOf(3)).x * scaleX;
            float p0y = corner.get(Integer.valueOf(0)).y * scaleY;
            float p1y = corner.get(Integer.valueOf(1)).y * scaleY;
            float p2y = corner.get(Integer.valueOf(2)).y * scaleY;
            float p3y = corner.get(Integer.valueOf(3)).y * scaleY;

            Log.d("", "POints(" + p0x + "," + p0y + ")" + "(" + p1x + "," + p1y + ")" + "(" + p2x + "," + p2y + ")" + "(" + p3x + "," + p3y + ")");
            // The output width is the longer of the top and bottom edges, the height the longer
            // of the left (p2y-p0y) and right (p3y-p1y) edges. For example, top 2800 and bottom
            // 2900 give a width of 2900.
            double topWidth = p1x - p0x;
            double bottomWidth = p3x - p2x;
            double cropWidth = topWidth;
            if (topWidth <= bottomWidth) {
                cropWidth = bottomWidth;
            }
            double heightFromTopLeft = p2y - p0y;
            double heightFromTopRight = p3y - p1y;
            double cropHeight = heightFromTopLeft;
            if (heightFromTopLeft <= heightFromTopRight) {
                cropHeight = heightFromTopRight;
            }
            Bitmap resultBitmap = sourceBitmap;
            // The warp runs only if either output dimension differs from the original by at least
            // 2px. A 3000x4000 source with a 2999x4000 crop is returned unchanged.
            if (Math.abs((int) cropWidth - bitMapWidth) >= 2.0D || Math.abs((int) cropHeight - bitMapHeight) >= 2.0D) {
                resultBitmap = Bitmap.createBitmap((int) cropWidth, (int) cropHeight, sourceBitmap.getConfig());
                Canvas canvas = new Canvas(resultBitmap);
                // Source points go top-left, top-right, bottom-right, bottom-left to match the
                // order of the target rectangle's corners below.
                float[] pointList = new float[8];
                pointList[0] = p0x;
                pointList[1] = p0y;
                pointList[2] = p1x;
                pointList[3] = p1y;
                pointList[4] = p3x;
                pointList[5] = p3y;
                pointList[6] = p2x;
                pointList[7] = p2y;
                float[] targetPoints = new float[8];
                targetPoints[0] = (float) 0.0D;
                targetPoints[1] = (float) 0.0D;
                targetPoints[2] = (int) cropWidth;
                targetPoints[3] = (float) 0.0D;
                targetPoints[4] = (int) cropWidth;
                targetPoints[5] = (int) cropHeight;
                targetPoints[6] = (float) 0.0D;
                targetPoints[7] = (int) cropHeight;
                Matrix matrix = new Matrix();
                // With four point pairs, setPolyToPoly builds a perspective transform that maps
                // the quadrilateral onto the full output rectangle.
                matrix.setPolyToPoly(pointList, 0, targetPoints, 0, 4);
                canvas.drawBitmap(sourceBitmap, matrix, null);
            }
            return resultBitmap;
        }

        @Override
        protected void onPostExecute(Object o) {
            Bitmap croppedBitmap = (Bitmap) o;
            super.onPostExecute(croppedBitmap);
            // The number read from DataHolder is passed as the save target, and the id that comes
            // back replaces it for the next save.
            long albumId = DataHolder.getInstance().getNumber();
            long savedAlbumId = ManagerUtil.savePictureFromBitmap(ScannerCropActivity.this, croppedBitmap, albumId);
            DataHolder.getInstance().setNumber(savedAlbumId);
            ScannerCropActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hides the loading panel that the confirm button showed, just before the
                    // activity finishes.
                    findViewById(R.id.loading_panel).setVisibility(View.INVISIBLE);
                }
            });
            ScannerCropActivity.this.finishWithResult();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


}

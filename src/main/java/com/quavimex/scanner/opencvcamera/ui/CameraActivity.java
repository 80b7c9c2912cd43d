/*
 * Runs the camera screen of a document scanner. onCreate reads the launch extras and settles the
 * camera permission. Once permission is granted, a PermissionCameraGranted event builds the
 * layout, binds the views and adds the camera fragment, so no view field is usable before that
 * event. A capture sets busy, shows an overlay and passes the photo through onPictureTaken to
 * ScannerCropActivity; onActivityResult clears busy and records the scan id. The close button then
 * moves that scan's pictures into the target album before finishing, and TakepicProgressEvent
 * events drive a progress dialog.
 */
package com.quavimex.scanner.opencvcamera.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.PicDataDb;
import de.greenrobot.event.EventBus;
import com.quavimex.scanner.eventbus.events.PermissionCameraGranted;
import com.quavimex.scanner.eventbus.events.TakepicProgressEvent;
import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.quavimex.scanner.opencvcamera.lib.FilterManager;
import com.quavimex.scanner.opencvcamera.lib.FilterType;
import com.quavimex.scanner.opencvcamera.ui.fragments.CameraViewerFragment;
import com.quavimex.scanner.opencvcamera.ui.interfaces.FilterPictureCallback;
import com.quavimex.scanner.opencvcamera.ui.views.RotateImageView;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.GTracker;
import com.quavimex.scanner.scanner.ScannerCropActivity;
import com.quavimex.scanner.scanner.managerdb.DataHolder;
import com.quavimex.scanner.scanner.util.DialogUtil;
import com.quavimex.scanner.scanner.util.ImportProgressListener;
import com.quavimex.scanner.scanner.util.ScanUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends AppCompatActivity implements View.OnClickListener,
        FilterPictureCallback, ImportProgressListener {
    @Bind(R.id.scanner_close_preview)
    RotateImageView mClosePicPerview;

    @Bind(R.id.scanner_pic_count)
    TextView mScanCount;

    @Bind(R.id.capture_picture_btn)
    RotateImageView mCapturePictureBtn;

    @Bind(R.id.switch_camera)
    RotateImageView mSwitchCameraBtn;

    @Bind(R.id.flash_mode)
    RotateImageView mFlashModeBtn;
    View cameraContainer;
    private OrientationEventListener orientationListener;

    /**
     * Static, so the list and index outlive the activity; the permission event clears them and
     * refills the list with NORMAL alone.
     */
    private static List<FilterType> filterTypes = new ArrayList<>();

    private CameraViewerFragment viewerFragment;
    private static int filterIndex = 0;
    private FilterManager filterManager;

    /**
     * Device orientation snapped to a multiple of 90 by normalizeRotation, refreshed by the
     * orientation listener.
     */
    private int rotation = 1;
    /**
     * Taken from the "type" extra; only type 1 reads album extras and later moves pictures into
     * that album.
     */
    private int type = 0;
    private long albumIndex = 0;

    private long photoIndex = 0;

    // rotation of the UI
    private int displayRotation = 0;

    Dialog permissionDialog;
    /**
     * busy is set by a capture and cleared only in onActivityResult. While it is set, capture,
     * close, count and back do nothing, and camera switching is skipped.
     */
    private boolean saving = false;
    private boolean busy = false;
    /**
     * Parent id of the pictures from the latest successful crop; 0 leaves nothing to move on
     * close.
     */
    private long scanId = 0;

    /**
     * Rounds to the nearest multiple of 90 by adding 45 and truncating: 44 gives 0, 46 gives 90,
     * and 350 gives 360, which the modulo folds to 0.
     */
    public static int normalizeRotation(int rotation) {
        return ((rotation + 45) / 90 * 90) % 360;
    }

    @Override
    @OnClick({R.id.scanner_close_preview, R.id.scanner_pic_count, R.id.capture_picture_btn,
            R.id.switch_camera, R.id.flash_mode})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.capture_picture_btn:
                if (busy) {
                    return;
                }
                busy = true;
                showOverlay();
                // The activity is passed as FilterPictureCallback, so the photo returns through
                // onPictureTaken.
                viewerFragment.capturePicture(CameraActivity.this);
                break;

            case R.id.switch_camera:

                if (!busy) {
                    viewerFragment.switchCamera();
                }
                break;

            case R.id.scanner_close_preview:

                if (busy) {
                    return;
                }
                if (saving == false)
                    saving = true;
                try {
                    showOverlay();

                    // move the pictures of this scan session into the target album
                    if (scanId > 0 && type == 1) {
                        // Each picture is given albumIndex as its parent, and the sizes are summed
                        // so the album's count and total can be written in a single save
                        // afterwards.
                        List<PicDataDb> list = DbUtils
                                .getPicsByParentId(this, scanId);
                        long tSize = 0;

                        for (int i = 0; i < list.size(); i++) {
                            PicDataDb pic = list.get(i);
                            pic.setMParentId(albumIndex);
                            tSize += pic.getMSize();
                            DbUtils.updatePic(this, pic);

                        }

                        // If no album has albumIndex, get throws; the catch then skips setResult,
                        // but the activity still finishes below.
                        AlbumDataDb album = DbUtils.getAlbumsByOnlyId(this, albumIndex).get(
                                0);
                        album.setMModifyTime(System.currentTimeMillis());
                        album.setMPicNum(album.getMPicNum() + list.size());
                        album.setMTotalSize(album.getMTotalSize() + tSize);
                        DbUtils.saveAlbum(this, album);
                        // Deletes the scan's own album once its pictures belong to the target
                        // album.
                        DbUtils.deleteAlbumsByOnlyId(this, scanId);
                    }

                    hideOverlay();

                    setResult(Activity.RESULT_OK);
                } catch (Exception ex) {

                } finally {
                    saving = false;
                }

                finish();
                overridePendingTransition(R.anim.scanner_anim_bottom_in,
                        R.anim.scanner_anim_bottom_out);
                break;

            case R.id.scanner_pic_count:
                if (busy) {
                    return;
                }

                break;
            // These two ids come from the permission dialog, which is created with this activity
            // as its click listener.
            case R.id.permission_cancel:
                permissionDialog.dismiss();
                finish();
                break;
            case R.id.permission_ok:
                // Request code 234 must match the case in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.CAMERA
                }, 234);
                permissionDialog.dismiss();
                break;
        }
    }

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScanUtil.setNavigationBarColor(this, getResources().getColor(R.color.camera_nav_bar));
        }
        // Called before anything is captured, so the holder that later carries the bitmap and the
        // scan number starts each session reset.
        DataHolder.getInstance().reset();
        // Registered before the permission check so that the PermissionCameraGranted event posted
        // below reaches onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // getExtras must be non-null, so the activity has to be started with at least the "type"
        // extra.
        type = intent.getExtras().getInt("type");
        if (type == 1) {
            albumIndex = intent.getExtras().getLong("album_index");
            // Read as an int and widened to long.
            photoIndex = intent.getExtras().getInt("photo_index");
        }
        // Enabled in onResume and disabled in onPause, so orientation is tracked only while the
        // activity is in the foreground.
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN) {
                    rotation = CameraActivity.normalizeRotation(orientation);
                    // Adds the value from Utils.getDisplayRotation to the snapped device rotation.
                    final int newRotation = rotation + Utils.getDisplayRotation(CameraActivity.this);
                    if (displayRotation != newRotation) {
                        displayRotation = newRotation;
                    }
                }
            }
        };
        GTracker.trackViewEvent(getClass().getSimpleName());
        // Three paths are possible. If permission is already granted, the event is posted at once.
        // If a rationale should be shown, a dialog explains it and its OK button makes the
        // request. Otherwise the request is made directly, and the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                permissionDialog = DialogUtil.createPermissionDialog(this, this);
                TextView content = (TextView) permissionDialog
                        .findViewById(R.id.permission_dlg_lbl_content);
                String contentText = getString(R.string.permission_content_camera);
                content.setText(contentText);
                permissionDialog.show();
            } else {

                ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.CAMERA
                }, 234);
            }
        } else {
            // Posted on the main thread, so EventBus calls the main-thread subscriber directly,
            // before onCreate returns.
            EventBus.getDefault().post(new PermissionCameraGranted());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(PermissionCameraGranted event) {
        // The layout is set only here, so the views, the fragment and the progress dialog exist
        // only after permission is granted.
        setContentView(R.layout.scanner_activity_camera);
        ButterKnife.bind(this);

        filterManager = FilterManager.getInstance();
        viewerFragment = new CameraViewerFragment();

        filterIndex = 0;
        filterTypes.clear();
        filterTypes.add(FilterType.NORMAL);

        cameraContainer = findViewById(R.id.camera_container);
        cameraContainer.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.progress));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // The camera fragment goes into camera_container, which exists only after the layout above
        // has been set.
        getFragmentManager().beginTransaction().add(R.id.camera_container, viewerFragment).commit();
        CameraApplication app = ((CameraApplication)getApplication());
        int orientation = app.getLastKnownOrientation();
        // Seeds rotation from the application's last known orientation, so it has a value before
        // the listener first fires.
        if(orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            rotation = CameraActivity.normalizeRotation(orientation);
            final int newRotation = rotation + Utils.getDisplayRotation(this);
            if (displayRotation != newRotation) {
                displayRotation = newRotation;
            }
        }
        // With a single filter type, any index modulo 1 selects NORMAL.
        filterManager.setCurrentFilter(filterTypes.get(filterIndex % filterTypes.size()));
    }

    public void onEventMainThread(TakepicProgressEvent event) {
        // isShow false hides the dialog. Otherwise max, message and progress are set before show,
        // so repeated events refresh the same dialog.
        if (!event.isShow) {
            progressDialog.dismiss();
        } else {
            progressDialog.setMax(event.max);
            progressDialog.setMessage(event.message);
            progressDialog.setProgress(event.current);
            progressDialog.show();
        }
    }

    /** No import runs from the camera screen, so there is no progress to show. */
    @Override
    public void DoProgress(int progress, int max, int what) {
    }

    @Override
    public void onPause() {
        super.onPause();
        orientationListener.disable();
    }

    @Override
    public void onPictureTaken(byte[] data) {
        Log.d("Scanner", CameraApplication.getFreeMemorySize(this) + "MB");
        // The decoded bitmap goes to the crop screen through DataHolder rather than through the
        // intent.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        DataHolder.getInstance().setBitmap(bitmap);
        Intent intent = new Intent(this, ScannerCropActivity.class);
        // Request code 6 is matched in onActivityResult.
        startActivityForResult(intent, 6);
        overridePendingTransition(R.anim.scanner_anim_alpha_in, R.anim.scanner_anim_bottom_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Runs for any result, including a cancelled crop, so the overlay and busy flag set by a
        // capture are always cleared.
        hideOverlay();
        busy = false;
        switch (requestCode) {
            case 6:
                // scanId is what the close button later moves into the album.
                if (resultCode == Activity.RESULT_OK) {
                    // The crop screen leaves the scan number in DataHolder. A non-empty picture
                    // list shows its count and swaps the close icon for the done icon.
                    scanId = DataHolder.getInstance().getNumber();
                    List<PicDataDb> list = DbUtils
                            .getPicsByParentId(this, scanId);
                    if (list.size() > 0) {
                        mScanCount.setText("" + list.size());
                        mScanCount.setVisibility(View.VISIBLE);
                        mClosePicPerview.setImageResource(R.drawable.scanner_ic_done_cam);
                    } else {
                        mScanCount.setVisibility(View.INVISIBLE);
                        mClosePicPerview.setImageResource(R.drawable.scanner_ic_close_cam);
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void showOverlay() {
        View view = findViewById(R.id.takepic_overlay);
        view.setVisibility(View.VISIBLE);
    }

    private void hideOverlay() {
        View view = findViewById(R.id.takepic_overlay);
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a capture is in progress.
        if (busy)
            return;
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        orientationListener.enable();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        switch (requestCode) {
            case 234: {
                // An empty result array or a denial closes the activity, since the screen cannot
                // work without the camera.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventBus.getDefault().post(new PermissionCameraGranted());
                } else {
                    finish();
                }
            }
        }
    }
}

/*
 * Shows the pictures of one album in a swipeable pager and applies edits to the current picture:
 * crop, perspective scan from four polygon corners, color filters, OCR, rotate, print, share,
 * upload and delete. Pictures come from the database in onCreate, either by an album index in the
 * extras or by importing a file passed as the intent data. Edits run off the main thread, through
 * EventBus background handlers or AsyncTasks, write the picture file and its database row, and
 * then post a RefreshUiAction. The handler for that event reloads the pictures and the album from
 * the database and rebuilds the pager. currentIndex, kept in step by onPageSelected, names the
 * picture that every action works on.
 */
package com.quavimex.scanner.scanner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.PicDataDb;
import de.greenrobot.event.EventBus;
import com.quavimex.scanner.eventbus.events.PicProcessEvent;
import com.quavimex.scanner.gallery.actions.RefreshUiAction;
import com.quavimex.scanner.gallery.actions.RoateImageAction;
import com.quavimex.scanner.gallery.activity.ActivityHome;
import com.quavimex.scanner.gmage.GPUImage;
import com.quavimex.scanner.gmage.GPUImageSepiaFilter;
import com.quavimex.scanner.gmage.GPUImageSketchFilter;
import com.quavimex.scanner.gmage.GPUImageSmoothToonFilter;
import com.quavimex.scanner.imgeditor.Editor;
import com.quavimex.scanner.ocr.OcrImageLoadListener;
import com.quavimex.scanner.ocr.documents.creation.ImageLoadAsyncTask;
import com.quavimex.scanner.ocr.documents.creation.PixLoadStatus;
import com.quavimex.scanner.ocr.documents.creation.visualisation.OCRActivity;
import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.quavimex.scanner.opencvcamera.lib.FilterManager;
import com.quavimex.scanner.opencvcamera.lib.FilterType;
import com.quavimex.scanner.opencvcamera.prodlg.ACProgressFlower;
import com.quavimex.scanner.opencvcamera.ui.CameraActivity;
import com.quavimex.scanner.scanner.manager.CameraSetting;
import com.quavimex.scanner.scanner.manager.Settings;
import com.quavimex.scanner.scanner.managerdb.ManagerUtil;
import com.quavimex.scanner.scanner.util.DialogUtil;
import com.quavimex.scanner.scanner.util.ScanUtil;
import com.quavimex.scanner.scanner.views.PhotoPreview;
import com.quavimex.scanner.scanner.views.PolygonViewWithMagnifier;
import com.quavimex.scanner.uil.utils.IoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * The activity is its own pager listener, click and long-click listener and OCR load listener, so
 * the one instance is handed to the dialogs, ButterKnife and ImageLoadAsyncTask alike.
 */
public class PhotoPreviewActivity extends BaseCloudActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnLongClickListener, OcrImageLoadListener {
    static {
        // OpenCV's native library, for the filters' Mats
        OpenCVLoader.initDebug();
    }

    /**
     * Set to this activity in onCreate; background tasks and DbUtils calls use it as their
     * Context.
     */
    protected Context context;
    boolean resumed = false;
    /**
     * Position of the picture that every action targets; it follows swipes through onPageSelected,
     * starts at 0 in onCreate and is clamped after a delete.
     */
    protected int currentIndex = 0;
    /**
     * Database id of the album on screen; it is sent with every RefreshUiAction and
     * PicProcessEvent and as parent_id to OCRActivity.
     */
    protected long albumIndex = 0;
    @Bind(R.id.ocr)
    View mOcr;
    @Bind(R.id.rotate_right)
    View mRotateRight;
    @Bind(R.id.crop)
    View mCrop;
    @Bind(R.id.palette)
    View mPalette;
    @Bind(R.id.delete)
    View mDelete;
    @Bind(R.id.sourceImageView)
    ImageView mSourceImageView;
    @Bind(R.id.polygonView)
    PolygonViewWithMagnifier mPolygonView;
    @Bind(R.id.pv_source_frame)
    View pvSourceFrame;
    @Bind(R.id.done)
    View mDone;
    @Bind(R.id.print)
    View mPrint;

    @Bind(R.id.bottom_bar)
    View mBottomBar;
    @Bind(R.id.top_bar)
    View mTopBar;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.resolution)
    TextView resolution;
    @Bind(R.id.size)
    TextView size;

    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.center_anchor)
    View mCenterAnchor;
    @Bind(R.id.source_frame)
    View mSourceFrame;
    @Bind(R.id.top_source_frame)
    View mTopSourceFrame;
    @Bind(R.id.confirm_layout)
    View mConfirmLayout;

    /**
     * One progress dialog shared by all long operations. It is shown before the work starts and is
     * dismissed either by the task itself or by the RefreshUiAction handler at the end.
     */
    ACProgressFlower progressFlower;

    /**
     * Pictures of the album in pager order. Each RefreshUiAction replaces the whole list with a
     * fresh database query, so an index into it holds only until the next refresh.
     */
    List<PicDataDb> pictures = new ArrayList<PicDataDb>();
    private int pageCount = 0;
    private AlbumDataDb album = null;

    /**
     * Created once in onCreate through DialogUtil with this activity passed in; onClick handles
     * their ids and dismisses them.
     */
    private Dialog paletteDialog;
    private Dialog moreDialog;

    private Dialog ocrDialog;
    private Dialog deleteDialog;

    private Bitmap sourceBitmap;

    /**
     * Loaded from R.anim.hide and R.anim.show in onCreate; hideView and showView play them while
     * switching visibility.
     */
    Animation hideAnimation, showAnimation;


    /**
     * The animation starts and the view turns INVISIBLE at once, so it keeps its layout space,
     * unlike GONE.
     */
    private void hideView(View view){
        view.startAnimation(hideAnimation);
        view.setVisibility(View.INVISIBLE);
    }
    private void showView(View view){
        view.startAnimation(showAnimation);
        view.setVisibility(View.VISIBLE);
    }
    /**
     * Opens the stored OCR text file of the current picture with request code 4; a RESULT_OK
     * return only redraws the pager pages.
     */
    private void openOcrResult(){
        Intent ocrResultIntent = new Intent(this, ScannerOcrResultActivity.class);
        ocrResultIntent.setData(Uri.fromFile(new File(pictures.get(currentIndex).getMOcrPath())));
        startActivityForResult(ocrResultIntent, 4);
    }

    /**
     * The title shows a one-based position: currentIndex 2 of 10 pictures gives "3/10". The size
     * follows the same rule as the pager pages: a non-zero filter code shows the effect file's
     * size, and 0 shows the original's size.
     */
    private void updateInfoBar(){

        toolbar.setTitle((currentIndex + 1) + "/" + pictures.size());
        resolution.setText(pictures.get(currentIndex).getMWidth() + " x " + pictures.get(currentIndex).getMHeight());
        if (pictures.get(currentIndex).getMFilter() != 0) {
            size.setText(ScanUtil.formatFileSize(pictures.get(currentIndex).getMEffectSize()));
        } else {
            size.setText(ScanUtil.formatFileSize(pictures.get(currentIndex).getMSize()));
        }
    }


    /**
     * PagerAdapter
     */
    PagerAdapter pagerAdapter = new PagerAdapter()
    {

        // Each page's key object is the PhotoPreview view itself, as returned by instantiateItem,
        // so an identity comparison is enough.
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public int getCount()
        {
            // The count setupViewPager last gave the pager: a delete shortens pictures before
            // the pager is rebuilt.
            return pageCount;
        }

        @Override
        public void startUpdate(View container) {
            super.startUpdate(container);
        }

        // Removes the page view that instantiateItem added to the container.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            String path = "file://";
            if (pictures.get(position).getMFilter() != 0) {
                path += pictures.get(position).getMEffectPath();
            } else {
                path += pictures.get(position).getMPath();
            }
            PhotoPreview photoView = new PhotoPreview(context);
            container.addView(photoView);
            photoView.loadImage(path, System.currentTimeMillis());
            return photoView;
        }
    };


    /**************************************************
     PRAGMA mark-- OcrImageLoadListener
     ***************************************************/
    @Override
    public final void onOcrImageLoaded(long pixPointer, int status) {
        // ImageLoadAsyncTask calls this after the OCR button or the re-OCR confirm started it. The
        // progress dialog is dismissed on every status, but only SUCCESS continues to OCRActivity
        // with the pix pointer. OCRActivity's result comes back as request code 3.
        progressFlower.dismiss();
        if(status== PixLoadStatus.SUCCESS.ordinal()) {
            final Intent ocrIntent = new Intent(PhotoPreviewActivity.this, OCRActivity.class);
            ocrIntent.putExtra("pix_pointer", pixPointer);
            ocrIntent.putExtra("ACCESSIBILTY_MODE", true);
            ocrIntent.putExtra("parent_id", albumIndex);
            startActivityForResult(ocrIntent, 3);
        }
    }


    /**************************************************
     PRAGMA mark initializers
     ***************************************************/
    protected final void setupViewPager()
    {
        // Setting the adapter resets the pager position, so the saved currentIndex is restored
        // right after and the info bar is redrawn to match.
        pageCount = pictures.size();
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(currentIndex);
        updateInfoBar();
    }


    /**************************************************
     PRAGMA mark -- override
     ***************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Request 11 with a photo taken: the image at ScanConstants.DEFAULT_BUG_PIC_PATH is
            // read and saved into this album if it decodes, and the pager is refreshed even when
            // decoding failed. A cancelled camera leaves an earlier photo there, which is not added.
            if(requestCode == 11 && resultCode == RESULT_OK)
            {
                Uri uri = Uri.fromFile(new File(ScanConstants.DEFAULT_BUG_PIC_PATH));
                Bitmap bitmap = null;
                try{
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                }catch(Exception ex){
                    ex.printStackTrace();
                }

                if(bitmap!=null)
                    ManagerUtil.savePictureFromBitmap(context, bitmap, albumIndex);

                pagerAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new RefreshUiAction(albumIndex, currentIndex));
            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }


        // The other codes act only on RESULT_OK: 3 stores the OCR text and opens the result, 4
        // redraws the pages, 9 refreshes after the camera, handwriting or gallery screens, and 69
        // takes the Editor crop output.
        if (resultCode == RESULT_OK) {
            if(requestCode == 3)
            {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String ocrResult = bundle.getString("ocr_utf8");
                    // The text is saved against the picture at currentIndex, which has to be the
                    // picture that was sent to OCR.
                    ManagerUtil.saveOcrResult(context, pictures.get(currentIndex), ocrResult);
                    openOcrResult();
                }
            }else if(requestCode == 4){
                pagerAdapter.notifyDataSetChanged();
            } else if(requestCode == 9){
                EventBus.getDefault().post(new RefreshUiAction(albumIndex, currentIndex));
            } else if (requestCode == Editor.REQUEST_CROP) {
                // Shown here and dismissed by the RefreshUiAction handler once the posted refresh
                // has rebuilt the pager.
                progressFlower.show();
                Uri resultUri = Editor.getOutput(data);
                int newWidth = Editor.getOutputWidth(data);
                int newHeight = Editor.getOutputHeight(data);
                if(resultUri!=null) {
                    String filePath = resultUri.getPath();
                    File file = new File(filePath);
                    // The cropped file's length becomes the picture's new size. Together with the
                    // width and height from the Editor result, it is posted so the handler can
                    // update the row.
                    long newSize = file.length();

                    String path = pictures.get(currentIndex).getMPath();
                    try {
                        // copyFile receives the cropped cache file and the picture's original
                        // path. The detailed refresh is posted only if that call returns without
                        // throwing; otherwise, as with no output, the dialog is closed here.
                        IoUtils.copyFile(file, new File(path));
                        EventBus.getDefault().post(new RefreshUiAction(albumIndex, currentIndex, newWidth, newHeight, newSize));
                    } catch (Exception e) {
                        progressFlower.dismiss();
                    }
                } else {
                    progressFlower.dismiss();
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {

        super.onBackPressed();
        // Plays the closing transition after super has started finishing the activity.
        overridePendingTransition(R.anim.nonea, R.anim.zoom_out1);
    }


    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            // The progress dialog is shown first in every case. A scan runs only when a source
            // bitmap exists and is not recycled and the polygon reports exactly four corners.
            case R.id.done:{
                progressFlower.show();
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    Map<Integer, PointF> pointFMap = mPolygonView.getCornerQuadrants();
                    if (pointFMap.size() == 4) {
                        new ScanAsyncTask(pointFMap, sourceBitmap, pictures.get(currentIndex).getMPath()).execute();
                    }
                }
                break;
            }
            // Leaves the crop-confirm mode: the top bar hides, the bottom bar shows and the
            // confirm layout is hidden.
            case R.id.pv_source_frame:{
                hideView(mTopBar);
                showView(mBottomBar);
                mConfirmLayout.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.crop:{
                // The Editor works on the original file, never the effect file. It writes a PNG to
                // test.png in the cache directory, and the result arrives as request code 69.
                Editor editor = Editor.of(Uri.fromFile(new File(pictures.get(currentIndex).getMPath())),
                        Uri.fromFile(new File(getCacheDir(), "test.png")));
                Editor.Options options = new Editor.Options();
                options.setCompressFormat(Bitmap.CompressFormat.PNG);  // 设置输出格式
                options.setCropOutOfBoundsAllowed();
                options.setCropMovable();
                options.setRatioAdjustable();
                editor.withOptions(options);
                editor.start(this);
                break;
            }
            case R.id.delete:
            {
                // The delete button only opens the confirm dialog, filled in with the picture's
                // name. The picture is removed only after popup_delete_ok.
                String text = pictures.get(currentIndex).getMName();
                if(deleteDialog!=null) {
                    TextView txt = (TextView)deleteDialog.findViewById(R.id.dialog_delete_menu_title);
                    txt.setText(text);
                    deleteDialog.show();
                }

                break;
            }
            case R.id.print:
            {
                String path = pictures.get(currentIndex).getMPath();
                // The original path is printed even when a filter effect is on screen.
                ScanUtil.printBitmapWithCallback(this, albumIndex, currentIndex, path, null);
                break;
            }
            case R.id.ocr:
            {
                // The empty-list guard runs before currentIndex is used. If an OCR file already
                // exists, the dialog offers that result; otherwise the image is loaded for a fresh
                // OCR and onOcrImageLoaded continues the flow.
                if(pictures.size() > 0)
                {
                    boolean isExist = new File(pictures.get(currentIndex).getMOcrPath()).exists();
                    if(isExist)
                    {
                        String text = getString(R.string.ocr);
                        if(ocrDialog!=null) {
                            TextView txt = (TextView)ocrDialog.findViewById(R.id.ocr_text);
                            txt.setText(text);
                            ocrDialog.findViewById(R.id.ocr_result_confirm_yes).setVisibility(View.VISIBLE);
                            ocrDialog.show();
                        }
                    }else {
                        progressFlower.show();
                        ImageLoadAsyncTask imageLoadTask = new ImageLoadAsyncTask(this,
                                pictures.get(currentIndex).getMPath(), this);
                        imageLoadTask.execute();
                    }
                }
                break;
            }

            case R.id.palette:
            {
                // Picking a filter from this dialog posts a PicProcessEvent, which is handled
                // below on a background thread.
                if(pictures.size() > 0)
                {
                    String text = getString(R.string.choose_filter);
                    if(paletteDialog!=null) {
                        TextView txt = (TextView)paletteDialog.findViewById(R.id.palette_text);
                        txt.setText(text);
                        paletteDialog.show();
                    }
                }
                break;
            }
            case R.id.rotate_right:
            {
                RoateImageAction rotate = new RoateImageAction();
                rotate.path = pictures.get(currentIndex).getMPath();
                rotate.bitmap = BitmapFactory.decodeFile(rotate.path);
                rotate.isRotated = rotate.bitmap != null;
                EventBus.getDefault().post(rotate);
                break;

            }

            case R.id.picture_more:{

                // The camera mode setting chooses between the in-app CameraActivity, which returns
                // with request 9, and ScanUtil.startCameraCapture.
                moreDialog.dismiss();
                Settings.getCameraSetting();
                String cameraMode = CameraSetting.getCamera(PhotoPreviewActivity.this).toString();

                if(cameraMode.equalsIgnoreCase("app"))
                {
                    Intent camera = new Intent(context, CameraActivity.class);
                    camera.putExtra("type", 1);
                    camera.putExtra("album_index", albumIndex);
                    camera.putExtra("photo_index", currentIndex);
                    startActivityForResult(camera, 9);
                }
                else
                {
                    ScanUtil.startCameraCapture(PhotoPreviewActivity.this);
                }

                overridePendingTransition(R.anim.nonea, R.anim.zoom_out4);
                break;
            }
            case R.id.picture_text:{
                moreDialog.dismiss();
                // HandwriteActivity receives the album as hand_linkalbumid, not album_index, and
                // returns through request 9 like the other entries.
                Intent camera = new Intent(context, HandwriteActivity.class);
                camera.putExtra("type", 1);
                camera.putExtra("hand_linkalbumid", albumIndex);
                camera.putExtra("photo_index", currentIndex);
                startActivityForResult(camera, 9);
                overridePendingTransition(R.anim.nonea, R.anim.zoom_out4);
                break;
            }
            case R.id.picture_gallery:{
                moreDialog.dismiss();
                // ActivityHome opens in the same type 1 mode with the album and photo index, and
                // returns through request 9.
                Intent camera = new Intent(context, ActivityHome.class);
                camera.putExtra("type", 1);
                camera.putExtra("album_index", albumIndex);
                camera.putExtra("photo_index", currentIndex);
                startActivityForResult(camera, 9);
                overridePendingTransition(R.anim.nonea, R.anim.zoom_out5);
                break;
            }
            // Confirms re-running OCR although a result already exists; it takes the same load
            // path as a first OCR.
            case R.id.ocr_re_confirm_yes:{
                ocrDialog.dismiss();
                progressFlower.show();
                ImageLoadAsyncTask imageLoadTask = new ImageLoadAsyncTask(this,
                        pictures.get(currentIndex).getMPath(), this);
                imageLoadTask.execute();
                break;
            }
            case R.id.ocr_re_confirm_no:{
                ocrDialog.dismiss();
                break;
            }

            // Opens the existing OCR result instead of running OCR again.
            case R.id.ocr_result_confirm_yes:{
                ocrDialog.dismiss();
                openOcrResult();
                overridePendingTransition(R.anim.nonea, R.anim.zoom_out4);
                break;
            }


            // Each filter choice closes the dialog and posts its FilterType. ORIGINAL goes through
            // the same event and resets the filter code.
            case R.id.palette_black_white:{
                paletteDialog.dismiss();
                EventBus.getDefault().post(new PicProcessEvent(albumIndex, currentIndex, FilterType.BANDW));
                break;
            }
            case R.id.palette_gray_cartoon:{
                paletteDialog.dismiss();
                EventBus.getDefault().post(new PicProcessEvent(albumIndex, currentIndex, FilterType.GRAY_CARTOON));
                break;
            }
            case R.id.palette_color_cartoon:{
                paletteDialog.dismiss();
                EventBus.getDefault().post(new PicProcessEvent(albumIndex, currentIndex, FilterType.COLOR_CARTOON));
                break;
            }
            case R.id.palette_gray_pencil:{
                paletteDialog.dismiss();
                EventBus.getDefault().post(new PicProcessEvent(albumIndex,
                        currentIndex, FilterType.GRAY_PENCIL));
                break;
            }
            case R.id.palette_sketch:{
                paletteDialog.dismiss();
                EventBus.getDefault().post(new PicProcessEvent(albumIndex, currentIndex, FilterType.SKETCH));
                break;
            }
            case R.id.palette_original:{
                paletteDialog.dismiss();
                EventBus.getDefault().post(new PicProcessEvent(albumIndex, currentIndex, FilterType.ORIGINAL));
                break;
            }
            case R.id.popup_delete_cancel:{
                deleteDialog.dismiss();
                break;
            }
            // The only path into DeleteImageTask.
            case R.id.popup_delete_ok:{
                deleteDialog.dismiss();
                new DeleteImageTask().execute();
                break;
            }

            default:{
                // Ids this switch does not handle go to BaseCloudActivity's onClick.
                super.onClick(v);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        resumed = false;

        // Picks the layout by platform level: KITKAT and newer use photoview_kitkat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            setContentView(R.layout.photoview_kitkat);
        else
            setContentView(R.layout.photoview_default);

        Uri uri = getIntent().getData();

        // A GIF passed as data is forwarded to GifViewActivity, and this activity finishes without
        // binding views, registering with EventBus or loading pictures.
        if (uri != null && uri.getPath().toLowerCase().endsWith(".gif")) {

            Intent intent = new Intent(this, GifViewActivity.class);
            intent.setData(uri);

            startActivity(intent);
            finish();

        } else {

            applyNavigationBarColor();

            // Views must be bound before the animations, dialogs and toolbar below use them. The
            // EventBus registration that follows is paired with the unregister in onDestroy.
            ButterKnife.bind(this);

            EventBus.getDefault().register(this);

            hideAnimation = AnimationUtils.loadAnimation(this, R.anim.hide);
            showAnimation = AnimationUtils.loadAnimation(this, R.anim.show);

            // The single dialog shared by every long operation.
            progressFlower = new ACProgressFlower.Builder(this)
                    .setClockwise()
                    .setPrimaryColor(16316924)
                    .setSecondaryColor(7237497)
                    .build();


            paletteDialog = DialogUtil.createPaletteDialog(this, this);
            ocrDialog = DialogUtil.createOcrDialog(this, this);
            deleteDialog = DialogUtil.createDeleteDialog(this, this);
            moreDialog = DialogUtil.createMoreDialog(this, this);

            context = this;

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            mViewPager = (ViewPager) findViewById(R.id.view_pager);
            mViewPager.setOnPageChangeListener(this);

            System.currentTimeMillis();

            // Any failure while loading is swallowed, such as missing extras or an album query
            // with no rows that makes get(0) throw. pictures then stays empty, and the check after
            // the try finishes the activity.
            try {
                if (uri == null) {

                    GTracker.trackViewEvent(this.getClass().getSimpleName());

                    Bundle extras = getIntent().getExtras();

                    // 浏览相册模式
                    albumIndex = extras.getLong("album_index");
                    // Album mode: album_index from the extras selects the album and its pictures.
                    album = DbUtils.getAlbumsByOnlyId(this, albumIndex).get(0);
                    pictures = DbUtils.getPicsByParentId(this, albumIndex);

                } else {
                    // 第三方应用格式化浏览模式
                    GTracker.trackViewEvent(this.getClass().getSimpleName() + "_3rd");

                    // Third-party mode sets needResumeRefresh on CameraApplication.
                    // A content:// picture is first copied to a file (localPath). importPictureFile
                    // returns the album id that the rest of the screen uses.
                    CameraApplication.needResumeRefresh = true;

                    String filePath = localPath(uri, uri.getLastPathSegment());

                    albumIndex = ManagerUtil.importPictureFile(context, filePath, 0);
                    album = DbUtils.getAlbumsByOnlyId(this, albumIndex).get(0);
                    pictures = DbUtils.getPicsByParentId(this, albumIndex);
                }
            } catch (Exception e) {
                e.toString();
            }
            if (pictures == null || pictures.size() == 0) {
                finish();
            } else {

                // Always opens on the first picture.
                currentIndex = 0;
                setupViewPager();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_gallery_preview, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus events processing
     */
    public void onEventBackgroundThread(final PicProcessEvent event)
    {
        // Runs on an EventBus background thread, so dialog changes go through runOnUiThread. The
        // event's own indices are not read: the picture at currentIndex is filtered and saved
        // through ManagerUtil.saveFilterEffect with a filter code, which is 1 for COLOR_CARTOON, 2
        // for SKETCH, 3 for GRAY_CARTOON, 4 for BANDW and 6 for GRAY_PENCIL.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressFlower.show();
            }
        });

        Bitmap bmp;
        try{
            if(event.type==FilterType.BANDW||
               event.type==FilterType.GRAY_CARTOON||
               event.type==FilterType.GRAY_PENCIL||
               event.type==FilterType.SKETCH||
               event.type==FilterType.COLOR_CARTOON) {

                FilterManager.getInstance().setCurrentFilter(event.type);

                // Every filter decodes the original path, not the effect path.
                bmp = BitmapFactory.decodeFile(pictures.get(currentIndex).getMPath());

                if(bmp!=null){
                    if(event.type==FilterType.BANDW)
                    {
                        // Two Mats take turns as source and destination: grey, blur, equalise and
                        // smooth. Each is released before it is written again, and the last result,
                        // held in imgSource, is copied back into bmp.
                        Mat imgSource = new Mat(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC1);
                        Utils.bitmapToMat(bmp, imgSource);

                        Mat imgGray = new Mat(imgSource.size(), CvType.CV_8UC1);
                        Imgproc.cvtColor(imgSource, imgGray, Imgproc.COLOR_RGBA2GRAY);
                        
                        imgSource.release();
                        
                        Imgproc.blur(imgGray, imgSource, new Size(3, 3));
                        imgGray.release();
                        Imgproc.equalizeHist(imgSource, imgGray);
                        imgSource.release();
                        Imgproc.GaussianBlur(imgGray, imgSource, new Size(3, 3), 0);
                        imgGray.release();
                        Utils.matToBitmap(imgSource, bmp);
                        // Setting the entry back at its index updates it in place, so the order
                        // and count of pictures do not change.
                        PicDataDb pic = pictures.get(currentIndex);
                        pic.setMFilter(4);
                        ManagerUtil.saveFilterEffect(this, pic, bmp);
                        pictures.set(currentIndex, pic);
                        imgSource.release();
                        imgGray.release();

                    }
                    else if(event.type==FilterType.GRAY_PENCIL)
                    {
                        // 灰色铅笔
                        GPUImage gpuImage = new GPUImage(context);
                        // Each GPUImage branch sets one filter and one bitmap through setFilter and
                        // setImage and reads the result from getBitmapWithFilterApplied. The new
                        // bitmap is recycled once it is saved, and bmp itself is recycled after the
                        // branch.
                        gpuImage.setFilter(new GPUImageSepiaFilter());
                        gpuImage.setImage(bmp);
                        Bitmap newBitmap = gpuImage.getBitmapWithFilterApplied();
                        PicDataDb pic = pictures.get(currentIndex);

                        pic.setMFilter(6);
                        ManagerUtil.saveFilterEffect(this, pic, newBitmap);
                        pictures.set(currentIndex, pic);
                        newBitmap.recycle();

                    }
                    else if(event.type==FilterType.SKETCH)
                    {
                        GPUImage gpuImage = new GPUImage(context);
                        gpuImage.setFilter(new GPUImageSketchFilter());
                        gpuImage.setImage(bmp);
                        Bitmap newBitmap = gpuImage.getBitmapWithFilterApplied();
                        PicDataDb pic = pictures.get(currentIndex);
                        pic.setMFilter(2);
                        ManagerUtil.saveFilterEffect(this, pic, newBitmap);
                        pictures.set(currentIndex, pic);
                        newBitmap.recycle();

                    }
                    else if(event.type==FilterType.COLOR_CARTOON){

                        GPUImage gpuImage = new GPUImage(context);
                        gpuImage.setFilter(new GPUImageSmoothToonFilter());
                        gpuImage.setImage(bmp);
                        Bitmap newBitmap = gpuImage.getBitmapWithFilterApplied();
                        PicDataDb pic = pictures.get(currentIndex);
                        pic.setMFilter(1);
                        ManagerUtil.saveFilterEffect(this, pic, newBitmap);
                        pictures.set(currentIndex, pic);
                        newBitmap.recycle();

                    }
                    else {
                        // GRAY_CARTOON makes one grey pass, the same first step as BANDW, and writes
                        // the result straight back into bmp.
                        Mat imgSource = new Mat(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC1);
                        Utils.bitmapToMat(bmp, imgSource);

                        Mat imgGray = new Mat(imgSource.size(), CvType.CV_8UC1);
                        Imgproc.cvtColor(imgSource, imgGray, Imgproc.COLOR_RGBA2GRAY);

                        Utils.matToBitmap(imgGray, bmp);
                        PicDataDb pic = pictures.get(currentIndex);
                        pic.setMFilter(3);
                        ManagerUtil.saveFilterEffect(this, pic, bmp);
                        pictures.set(currentIndex, pic);
                        imgSource.release();
                        imgGray.release();
                    }
                    // When decoding fails, bmp is null and nothing is saved, but the dismiss and
                    // refresh below still run.
                    bmp.recycle();
                }
            }
            else {
                // ORIGINAL only sets the filter code back to 0 and updates the row, so the pager
                // and the info bar switch back to the original file. No file is deleted here.
                PicDataDb pic = pictures.get(currentIndex);
                pic.setMFilter(0);
                pic.setMModifyTime(System.currentTimeMillis());
                pictures.set(currentIndex, pic);
                DbUtils.updatePic(context, pic);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is dismissed whether or not filtering threw. The refresh posted next reloads
        // the list and rebuilds the pager.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressFlower.dismiss();
            }
        });

        EventBus.getDefault().post(new RefreshUiAction(albumIndex, currentIndex));
    }


    public void onEventBackgroundThread(RefreshUiAction event)
    {




        // A zero in newWidth, newHeight or newSize means "leave as is", so plain refreshes and the
        // detailed ones from crop, scan and rotate share this handler. For example, a crop to 800
        // x 600 of 120000 bytes sets all three fields, while a refresh carrying only the album and
        // index sets none and just updates the modify time.
        PicDataDb pic = pictures.get((int) event.photoIndex);
        if(event.newWidth!=0) {
            pic.setMWidth(event.newWidth);
        }

        if(event.newHeight!=0) {
            pic.setMHeight(event.newHeight);
        }

        if(event.newSize!=0) {
            pic.setMSize(event.newSize);
        }

        // An edit to the first picture also updates the album cover.
        if(event.photoIndex==0) {
            ManagerUtil.updateAlbumCover(context, album);
        }

        pic.setMModifyTime(System.currentTimeMillis());
        DbUtils.updatePic(context, pic);

        // The list is read again after the row is saved, so it carries the update; it replaces
        // the pager's list on the main thread below. The album is read again too, and its new
        // modify time is saved.
        final List<PicDataDb> reloaded = DbUtils.getPicsByParentId(context, event.albumIndex);

        album = DbUtils.getAlbumsByOnlyId(context, event.albumIndex).get(0);
        album.setMModifyTime(System.currentTimeMillis());
        DbUtils.saveAlbum(this, album);

        // The pager rebuild has to run on the main thread, in this order: notify, drop the old
        // page views, reattach the adapter and restore currentIndex.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pictures = reloaded;
                pagerAdapter.notifyDataSetChanged();
                mViewPager.removeAllViews();
                setupViewPager();
                progressFlower.dismiss();
            }
        });
    }

    public void onEventMainThread(RoateImageAction event)
    {
        // A RoateImageAction with isRotated saves its bitmap to its path through SaveImageTask;
        // any other RoateImageAction is ignored.
        if(event.isRotated)
        {
            (new SaveImageTask(event.bitmap, event.path)).execute();
        }
    }

    @Override
    @OnLongClick
    public boolean onLongClick(View v)
    {
        // Shows a hint naming the tool and always returns true, so the long press is consumed.
        switch (v.getId())
        {
            case R.id.ocr:
                Toast.makeText(this, getString(R.string.ocr), Toast.LENGTH_SHORT).show();
                break;
            case R.id.rotate_right:
                Toast.makeText(this, getString(R.string.rotate), Toast.LENGTH_SHORT).show();
                break;
            case R.id.crop:
                Toast.makeText(this, getString(R.string.crop), Toast.LENGTH_SHORT).show();
                break;
            case R.id.palette:
                Toast.makeText(this, getString(R.string.filter), Toast.LENGTH_SHORT).show();
                break;
            case R.id.delete:
                Toast.makeText(this, getString(R.string.delete), Toast.LENGTH_SHORT).show();
                break;
            case R.id.pv_source_frame:
                Toast.makeText(this, getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                break;
            case R.id.done:
                Toast.makeText(this, getString(R.string.done), Toast.LENGTH_SHORT).show();
                break;
            case R.id.print:
                Toast.makeText(this, getString(R.string.print), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;

        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            // Opens moreDialog. onClick handles picture_more, picture_text and picture_gallery by
            // dismissing it first.
            case R.id.action_camera_capture:
            {
                String text = getString(R.string.pop_gallery);
                if(moreDialog!=null) {
                    TextView txt = (TextView)moreDialog.findViewById(R.id.menu_more_text);
                    txt.setText(text);
                    moreDialog.show();
                }
                break;
            }
            case R.id.action_share:{
                ScanUtil.sharePicture(this, pictures.get(currentIndex));
                break;
            }
            case R.id.action_upload:{
                // Uploads the original file through showCloudDialog into the Camera Scanner
                // folder, named after the picture with a .png suffix and typed image/png.
                String file = pictures.get(currentIndex).getMPath();
                String rootPath = "Camera Scanner";
                String fileName = pictures.get(currentIndex).getMName() + ".png";
                String title = getString(R.string.select_cloud);
                showCloudDialog(title, file, rootPath, fileName, "image/png");
                break;
            }
            // home falls through into default, so it also reaches super.onOptionsItemSelected.
            case android.R.id.home:
                onBackPressed();
            default:
                break;
        }



        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentIndex in step with swipes before the info bar is redrawn.
        currentIndex = position;
        updateInfoBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**************************************************
     PRAGMA mark Private class
     ***************************************************/
    class DeleteImageTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressFlower.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // Deletes the current picture's file and its row. If that was the album's last
            // picture, the album is deleted and the activity finishes. Otherwise the picture
            // count is saved, and on the main thread the picture leaves the list and currentIndex
            // is clamped before a refresh is posted: deleting index 2 of 3 leaves 2 pictures and
            // index 1.
            PicDataDb pic = pictures.get(currentIndex);
            ScanUtil.deleteFile(pic.getMPath());
            DbUtils.deletePic(context, pic);

            if (pictures.size() == 1) {
                DbUtils.deleteAlbum(context, album);
                finish();
            } else {

                album.setMPicNum(pictures.size() - 1);
                DbUtils.saveAlbum(context, album);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pictures.remove(currentIndex);
                        if (currentIndex >= pictures.size())
                            currentIndex = pictures.size() - 1;

                        EventBus.getDefault().post(new RefreshUiAction(albumIndex, currentIndex));
                    }
                });
            }

            return false;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The dialog is dismissed when the background work returns; the pager itself is
            // rebuilt by the posted refresh.
            super.onPostExecute(o);
            progressFlower.dismiss();
        }
    }

    class SaveImageTask extends AsyncTask {

        /**
         * Bitmap and target path taken from the RoateImageAction.
         */
        private Bitmap bitmap;
        private String path;

        public SaveImageTask(Bitmap bitmap, String path) {
            this.bitmap = bitmap;
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Rotates with Utils.rotateBitmap, saves to the path and gets the byte size back, then
            // posts a detailed refresh with the rotated dimensions.
            Bitmap newBitmap = com.quavimex.scanner.opencvcamera.ui.Utils.rotateBitmap(bitmap);

            long size = 0;
            if(newBitmap!=null) {
                size = com.quavimex.scanner.opencvcamera.ui.Utils.saveBitmap(path, newBitmap);
            }

            EventBus.getDefault().post(new RefreshUiAction(albumIndex, currentIndex, newBitmap == null ? 0 : newBitmap.getWidth(), newBitmap == null ? 0 : newBitmap.getHeight(), size));

            return false;
        }

        @Override
        protected void onPostExecute(Object o) {

            super.onPostExecute(o);

            // A second, plain refresh with all sizes zero, so it reloads without changing any
            // dimensions again.
            EventBus.getDefault().post(new RefreshUiAction(albumIndex, currentIndex));
        }
    }

    class ScanAsyncTask extends AsyncTask {

        /**
         * Corners from the polygon view in view pixels, keyed 0 to 3; they are passed to the scan
         * in that key order.
         */
        private Map<Integer, PointF> points;
        private Bitmap bitmap;
        private String path;

        public ScanAsyncTask(Map<Integer, PointF> points,
                             Bitmap bitmap, String path){
            this.points = points;
            this.bitmap = bitmap;
            this.path = path;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // Corners are scaled from ImageView pixels to bitmap pixels on each axis separately.
            // For example, a 2000-pixel-wide bitmap shown 1000 wide gives xRatio 2, so a corner at
            // x 150 maps to 300. The eight scaled values go to ScannerNative.getScannedBitmap.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // 根据model的大小计算ImageView的percentage
            float xRatio = (float) bitmap.getWidth() / mSourceImageView.getWidth();
            float yRatio = (float) bitmap.getHeight() / mSourceImageView.getHeight();
            float x1 = (points.get(0).x) * xRatio;
            float x2 = (points.get(1).x) * xRatio;
            float x3 = (points.get(2).x) * xRatio;
            float x4 = (points.get(3).x) * xRatio;
            float y1 = (points.get(0).y) * yRatio;
            float y2 = (points.get(1).y) * yRatio;
            float y3 = (points.get(2).y) * yRatio;
            float y4 = (points.get(3).y) * yRatio;
            Log.d("", "POints(" + x1 + "," + y1 + ")(" + x2 + "," + y2
                    + ")(" + x3 + "," + y3 + ")(" + x4 + "," + y4 + ")");

            // 开始变换
            Bitmap scannedBitmap = ScannerNative.getScannedBitmap(bitmap, x1, y1, x2, y2, x3, y3, x4, y4);


            // The scanned bitmap overwrites the picture's original path, and its size and
            // dimensions go into the refresh.
            long size = com.quavimex.scanner.opencvcamera.ui.Utils.saveBitmap(path, scannedBitmap);


            EventBus.getDefault().post(new RefreshUiAction(albumIndex, currentIndex, scannedBitmap.getWidth(), scannedBitmap.getHeight(), size));


            return scannedBitmap;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The scanned bitmap returned by doInBackground is recycled once it has been saved.
            // The confirm UI then closes the same way as in the pv_source_frame case, and the
            // pager is rebuilt.
            Bitmap scannedBitmap = (Bitmap) result;
            scannedBitmap.recycle();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideView(mTopBar);
                    showView(mBottomBar);
                    mConfirmLayout.setVisibility(View.INVISIBLE);
                    progressFlower.dismiss();

                    pagerAdapter.notifyDataSetChanged();
                    mViewPager.removeAllViews();
                    setupViewPager();
                }
            });
        }
    }

}

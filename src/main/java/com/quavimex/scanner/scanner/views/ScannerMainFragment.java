/*
 * Shows the user's scanned albums as a two-column grid and launches the capture, import,
 * handwriting and per-album actions (share, Wi-Fi, reorder, PDF, GIF, rename, delete, info).
 * Albums are reloaded from the database by InitData whenever a launched activity returns. Long
 * work runs off the main thread: GIF frames and GIF files in EventBus background handlers, PDFs in
 * an AsyncTask. That work reports through ProgressEvent posts, which the main-thread handler turns
 * into one shared ProgressDialog. The static albumList is read by the adapter and by most
 * handlers, and currentAlbum, set when an album's menu opens, picks the album that later dialog
 * buttons and background events act on. The fragment must stay registered on the default EventBus,
 * from onCreate to onDestroy, for its onEvent handlers to run.
 */
package com.quavimex.scanner.scanner.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kemimobile.scanner.premium.IabFacade;
import com.quavimex.scanner.R;
import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.PicDataDb;
import de.greenrobot.event.EventBus;
import com.quavimex.scanner.eventbus.events.CreateGifPreviewEvent;
import com.quavimex.scanner.eventbus.events.PermissionCameraGrantedFrg;
import com.quavimex.scanner.eventbus.events.ProgressEvent;
import com.quavimex.scanner.eventbus.events.ShowGifCreateEvent;
import com.quavimex.scanner.eventbus.events.ShowGifPreviewEvent;
import com.quavimex.scanner.eventbus.events.WifiServerEvent;
import com.quavimex.scanner.fab.FloatingActionsMenu;
import com.quavimex.scanner.gallery.activity.ActivityHome;
import com.quavimex.scanner.gallery.adapter.BaseFragmentAdapter;
import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.quavimex.scanner.opencvcamera.prodlg.ACProgressFlower;
import com.quavimex.scanner.opencvcamera.ui.CameraActivity;
import com.quavimex.scanner.scanner.AdjustOrderActivity;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.HandwriteActivity;
import com.quavimex.scanner.scanner.PhotoPreviewActivity;
import com.quavimex.scanner.scanner.ScanConstants;
import com.quavimex.scanner.scanner.ScannerActivity;
import com.quavimex.scanner.scanner.gif.FasterAnimationsContainer;
import com.quavimex.scanner.scanner.gif.GifPreviewProgressListener;
import com.quavimex.scanner.scanner.gif.GifProgressListener;
import com.quavimex.scanner.scanner.labelview.LabelImageView;
import com.quavimex.scanner.scanner.manager.CameraSetting;
import com.quavimex.scanner.scanner.manager.PdfSetting;
import com.quavimex.scanner.scanner.manager.Settings;
import com.quavimex.scanner.scanner.managerdb.ManagerUtil;
import com.quavimex.scanner.scanner.pdf.Hocr2Pdf;
import com.quavimex.scanner.scanner.util.DialogUtil;
import com.quavimex.scanner.scanner.util.PrintCallbackListener;
import com.quavimex.scanner.scanner.util.RenameClickListener;
import com.quavimex.scanner.scanner.util.ScanUtil;
import com.quavimex.scanner.seek.rangeseekbar.RangeSeekBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements several listener interfaces so that dialogs, the floating menu, GIF and PDF makers,
 * printing and the FPS seek bar all call back into this one fragment.
 */
public class ScannerMainFragment extends BaseFragment implements 
    View.OnClickListener, FloatingActionsMenu.OnFloatingActionsMenuUpdateListener,
    GifPreviewProgressListener, GifProgressListener, PrintCallbackListener,
    RenameClickListener, RangeSeekBar.OnRangeSeekBarChangeListener {

    private GridView gridView;
    private ListAdapter adapter;
    private ACProgressFlower progressFlower;
    /**
     * Album position of the last print request, set only by onPrintFinished.
     */
    private int clickedAlbum = 0;
    /**
     * Picture position within clickedAlbum of the last print request, set only by onPrintFinished.
     */
    private int clickedPic = 0;
    /**
     * Position in albumList of the album whose menu was opened last; the delete, rename, info, GIF
     * and PDF actions all read it later, so it refers to whatever album sits at that position when
     * they run.
     */
    private int currentAlbum = 0;

    /**
     * Preview size sent in CreateGifPreviewEvent; these initial values are replaced from the GIF
     * settings in onCreateView.
     */
    private int defaultWidth = 320;
    private int defaultHeight = 480;

    /**
     * Static, so every instance and the adapter share one list; it is replaced wholesale by
     * onCreate and InitData and must be non-null before the adapter's getCount runs.
     */
    static List<AlbumDataDb> albumList = null;

    /**
     * Picture lists keyed by album id, filled lazily by onPrintFinished and kept for the life of
     * the process.
     */
    private static Map<Long, List<PicDataDb>> picCache = new HashMap<Long, List<PicDataDb>>();

    private Dialog infoDialog;
    private Dialog albumMenuDialog;
    private Dialog deleteDialog;
    FloatingActionsMenu actionsMenu;
    Activity activity;
    private TextView emptyView;
    Dialog inputDialog;

    /**
     * Plays preview frames into gifPreviewView; it is stopped before every restart so that only
     * one playback runs.
     */
    FasterAnimationsContainer animationContainer;
    private ImageView gifPreviewView;
    private EditText repeatEdit;
    private RangeSeekBar fpsSeekBar;
    private Dialog gifDialog;
    /**
     * Frame file paths written by the CreateGifPreviewEvent background handler and played by
     * startGifPreview on the main thread.
     */
    private List<String> gifFramePaths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the sorted albums before any view exists, so the adapter created in onCreateView
        // already has a list to count.
        albumList = null;
        albumList = DbUtils.getSortedAlbums(getActivity(), GetSortType());
        // Registration makes the onEventMainThread and onEventBackgroundThread methods below
        // receive posted events.
        EventBus.getDefault().register(this);
    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        activity = getActivity();
        View layout = null;
        // Premium users get a different layout; both must contain the grid, empty text, floating
        // menu and its three action buttons looked up below.
        if(IabFacade.isPremium()){
            layout = inflater.inflate(R.layout.scanner_main_layout_ex,null);
        }
        else{
            layout = inflater.inflate(R.layout.scanner_main_layout,null);
        }
        gridView = (GridView)layout.findViewById(R.id.gridview);
        emptyView = (TextView) layout.findViewById(R.id.tv_empty);
        // Consumes every touch so nothing reaches the views under the empty-state text.
        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //禁用空页面的触摸事件
                return true;
            }
        });
        emptyView.setText("NoPhotos");
        
        //初始化适配器
        adapter = new ListAdapter(activity);
        gridView.setAdapter(adapter);
        // Captures the first visible position before setting columns and notifying, then reapplies
        // it so the grid keeps its scroll place.
        int index = gridView.getFirstVisiblePosition();
        gridView.setNumColumns(2);
        gridView.setColumnWidth(CameraApplication.itemWidth);
        adapter.notifyDataSetChanged();
        gridView.setSelection(index);
        // Scrolling collapses the floating menu so it does not cover the grid while the user
        // browses.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //发生滚屏动作时关闭浮动按钮(如果已打开)
                actionsMenu.CloseMenu(0);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        
        //设置网格项的事件处理
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                actionsMenu.CloseMenu(0);
                // Takes the album out and puts it back at the same position, which updates it in
                // place; the cleared new flag hides its label and the open time is persisted
                // before the preview opens.
                AlbumDataDb albumDb = albumList.remove(position);
				albumDb.setMIsNew(false);
                albumDb.setMLastOpenTime(System.currentTimeMillis());
                albumList.add(position, albumDb);
                DbUtils.saveAlbum(getActivity(), albumDb);

                Intent newintent = new Intent(activity, PhotoPreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("album_index", albumDb.getMOnlyId());
                newintent.putExtras(bundle);
                // Request code 16 makes onActivityResult reload the albums when the preview
                // returns.
                startActivityForResult(newintent, 16);
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });

        //创建耗时操作(进度条动画)图形
        progressFlower = new ACProgressFlower.Builder(getActivity())
            .setClockwise()
            .setPrimaryColor(16316924)
            .setSecondaryColor(7237497)
            .build();
        
        // Shown when the GIF repeat count is not valid; its save button only closes it and resumes
        // the preview animation that gif_create stopped.
        inputDialog = DialogUtil.createInputDialog(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()){
                case R.id.gif_number_save:
                    inputDialog.dismiss();
                    animationContainer.start();
                    break;
                }
            }
        });
        
        //创建浮动按钮
        actionsMenu = (FloatingActionsMenu)layout.findViewById(R.id.actions_menu);
        // Each button click goes to onClick, which passes the button id to CloseMenu;
        // onMenuCollapsed switches on these same ids to start the camera, gallery or handwriting
        // screen.
        actionsMenu.setOnFloatingActionsMenuUpdateListener(this);
        layout.findViewById(R.id.action_system_camera).setOnClickListener(this);
        layout.findViewById(R.id.action_album).setOnClickListener(this);
        layout.findViewById(R.id.action_handwrite).setOnClickListener(this);
        
        // A single dialog serves GIF, PDF and print progress; it cannot be cancelled, so only a
        // ProgressEvent with mIsShow false closes it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressDrawable(
                getActivity().getResources().getDrawable(R.drawable.loading_progressbar));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        //创建弹出对话框
        albumMenuDialog = DialogUtil.createAlbumMenuDialog(getActivity(), this);
        deleteDialog = DialogUtil.createDeleteDialog(getActivity(), this);
        infoDialog = DialogUtil.createInfoDialog(getActivity(), this);
        gifDialog = DialogUtil.createGifDialog(getActivity(), this);
        
        // GIF preview frames are built at the size stored in the GIF settings.
        defaultHeight = Settings.getGifSetting().mDefaultHeight;
        defaultWidth = Settings.getGifSetting().mDefaultWidth;
        
        gifPreviewView = (ImageView) gifDialog.findViewById(R.id.img_gif_preview);
        repeatEdit = (EditText) gifDialog.findViewById(R.id.edit_gif_repeat_count);
        // Prefills the repeat count; gif_create parses this text and saves it back only when it is
        // a non-negative integer.
        repeatEdit.setText(""+Settings.getGifSetting().mRepeatTime);
        animationContainer = FasterAnimationsContainer.create(gifPreviewView);
        fpsSeekBar = (RangeSeekBar) gifDialog.findViewById(R.id.seekbar_gif_fps);
        // The max thumb holds the chosen FPS inside the configured range; moving it calls
        // onRangeSeekBarValueChanged, which restarts the preview at the new speed.
        fpsSeekBar.setOnRangeSeekBarChangeListener(this);
        fpsSeekBar.setRangeValues(Settings.getGifSetting().mFPSMin, Settings.getGifSetting().mFPSMax);
        fpsSeekBar.setSelectedMaxValue(Settings.getGifSetting().mFPS);
        
        initView(layout);
        
        return layout;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Lets a caller learn whether the floating menu was open and has just been collapsed; any
     * exception, such as actionsMenu not yet being set, yields false.
     */
    public final boolean closeMenuIfExpanded(){
        //如果浮动按钮存在并已经展开则关闭并返回true
        try{
            if(actionsMenu.isExpanded()){
                actionsMenu.collapse(0);
                return true;
            }   
            return false;
        }
        catch (Exception e){
            return false;
        }

    }

    private ProgressDialog progressDialog;

    /**
     * Request codes match the startActivityForResult calls in this class: 7 in-app camera, 8
     * gallery, 10 handwriting, 13 reorder, 16 album preview. Code 12 is not started here. Apart
     * from 12 and 13, the result code is ignored and the list is simply reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 监听相机返回消息
        if (requestCode == 7) {
            //刷新记录
            InitData();
            return;
        }

        // 监听系统拍照返回消息
        if (requestCode == 12) {
            //刷新记录
            try {
                // The system camera writes its photo to this fixed path; if the camera was left
                // without a photo (an earlier one may still be there) or the bitmap cannot be
                // read, null is passed on and any failure in storing it is ignored before the
                // reload.
                Uri defaultImageUri = Uri.fromFile(new File(ScanConstants.DEFAULT_BUG_PIC_PATH));
                Bitmap originalBitmap;
                try {
                    originalBitmap = resultCode != Activity.RESULT_OK ? null : MediaStore.Images.Media.getBitmap(
                            getActivity().getContentResolver(), defaultImageUri);
                } catch (Exception e) {
                    originalBitmap = null;
                    e.printStackTrace();
                }
                // Runs even when the bitmap is null, so saving must cope with a missing photo; the
                // surrounding catch keeps a failure here from skipping the reload.
                ManagerUtil.savePictureFromBitmap(getActivity(), originalBitmap, 0L);
            }
            catch (Exception e){
            }
            InitData();
            return;
        }

        // 监听图片选择返回消息
        if (requestCode == 8) {
            //刷新记录
            InitData();
            return;
        }

        // 监听手写返回消息
        if (requestCode == 10) {
            //刷新记录
            InitData();
            return;
        }

        // 监听相册调整返回消息
        if (requestCode == 13) {
            if (resultCode == Activity.RESULT_OK) {
                // currentAlbum still points at the reordered album because nothing reloaded the
                // list while the reorder screen was open; the cover is refreshed first, then the
                // list is reloaded.
                ManagerUtil.updateAlbumCover(getActivity(), albumList.get(currentAlbum));
                //刷新记录
                InitData();
            }
            return;
        }
        
        // 监听相册图片预览返回消息
        if (requestCode == 16) {
	        //刷新记录
	        InitData();
            return;
        }
    }

    //刷新适配器数据
    @Override
    public void DoRefresh(){
        //更新适配器数据并通知
        InitData();
    }

    /**
     * Replaces the static list and redraws the grid; on an exception the old list and grid stay as
     * they were.
     */
    private void InitData(){
        try {
            albumList = DbUtils.getSortedAlbums(getActivity(), GetSortType());
            adapter.notifyDataSetChanged();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Matched in onRequestPermissionsResult to tell this camera request apart from others.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 236;

    @Override
    public void onClick(View view) {
        //先关闭浮动按钮菜单
        actionsMenu.CloseMenu(view.getId());

        switch (view.getId()) {
            case R.id.popup_delete_cancel:
                deleteDialog.dismiss();
                break;
            // The album leaves the in-memory list before its record is deleted, then its pictures
            // are looked up by album id and each file is removed from storage.
            case R.id.popup_delete_ok: {
                deleteDialog.dismiss();
                AlbumDataDb albumDb = albumList.remove(currentAlbum);
                DbUtils.deleteAlbum(getActivity(), albumDb);
                List<PicDataDb> pictures = DbUtils.getPicsByParentId(getActivity(), albumDb.getMOnlyId());
                for (int i = 0; i < pictures.size(); i++) {
                    ScanUtil.deleteFile(pictures.get(i).getMPath());
                }
                adapter.notifyDataSetChanged();
                break;
            }
            case R.id.popup_info_cancel:
                infoDialog.dismiss();
                break;
            case R.id.gif_cancel:
                animationContainer.stop();
                gifDialog.dismiss();
                break;
            // The preview is stopped in both outcomes. For example "3" is saved as the repeat
            // count and GIF creation starts, while "", "abc" or "-1" keep the GIF dialog open and
            // show the input dialog instead.
            case R.id.gif_create: {
                animationContainer.stop();
                String repeatText = repeatEdit.getText().toString();
                boolean isValid = false;
                try {
                    if (Integer.parseInt(repeatText) >= 0) {
                        isValid = true;
                    }
                } catch (Exception e) {
                }
                if (isValid) {
                    Settings.getGifSetting().mRepeatTime = Integer.parseInt(repeatText);
                    Settings.getGifSetting().SaveSetting();
                    gifDialog.dismiss();
                    // Handled by the background-thread ShowGifCreateEvent handler, which builds
                    // the GIF for currentAlbum.
                    EventBus.getDefault().post(new ShowGifCreateEvent(true));
                    break;
                }
                inputDialog.show();
                break;
            }
            case R.id.album_menu_share:
                albumMenuDialog.dismiss();
                ScanUtil.shareAlbum(getActivity(), progressFlower, albumList.get(currentAlbum));
                break;
            case R.id.album_menu_wifi:
                albumMenuDialog.dismiss();
                // The cast requires the host activity to be ScannerActivity; any other host throws
                // ClassCastException here.
                EventBus.getDefault().post(new WifiServerEvent(getActivity(), albumList.get(currentAlbum),
                        (ScannerActivity) getActivity()));
                break;
            case R.id.album_menu_order: {
                albumMenuDialog.dismiss();
                Intent intent = new Intent(activity, AdjustOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("album_index", albumList.get(currentAlbum).getMOnlyId());
                intent.putExtras(bundle);
                // Request 13 makes onActivityResult refresh the album cover and reload the list
                // when the order is confirmed.
                startActivityForResult(intent, 13);
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;
            }
            case R.id.album_menu_pdf:
                albumMenuDialog.dismiss();
                // PDF creation runs on the AsyncTask's worker thread, and progress is shown
                // through ProgressEvent posts.
                new CreatePDFTask(albumList.get(currentAlbum)).execute(new Void[0]);
                break;
            case R.id.album_menu_gif:
                albumMenuDialog.dismiss();
                // Only the position is sent; the background handler looks the album up in
                // albumList when it runs.
                EventBus.getDefault().post(new CreateGifPreviewEvent(currentAlbum, defaultWidth, defaultHeight));
                break;
            case R.id.album_menu_rename:
                albumMenuDialog.dismiss();
                // The rename dialog receives currentAlbum and returns it to rename together with
                // the new name.
                DialogUtil.createRenameDialog(getActivity(), albumList.get(currentAlbum).getMName(),
                        currentAlbum, this).show();
                break;
            case R.id.album_menu_delete:
                albumMenuDialog.dismiss();
                openDeleteMenu(currentAlbum);
                break;
            // Each value is written into the TextView that carries the matching tag in the info
            // layout.
            case R.id.album_menu_info: {
                albumMenuDialog.dismiss();
                String name = albumList.get(currentAlbum).getMName();
                String size = "" + ScanUtil.formatFileSize(albumList.get(currentAlbum).getMTotalSize());
                String createTime = "" + ScanUtil.formatDate(albumList.get(currentAlbum).getMCreateTime());
                String modifyTime = "" + ScanUtil.formatDate(albumList.get(currentAlbum).getMModifyTime());
                String lastOpenTime = "" + ScanUtil.formatDate(albumList.get(currentAlbum).getMLastOpenTime());
                if (infoDialog != null) {
                    View infoView = infoDialog.findViewById(R.id.popup_info_layout);
                    if (infoView != null) {
                        ((TextView) infoView.findViewWithTag("title")).setText(name);
                        ((TextView) infoView.findViewWithTag("size")).setText(size);
                        ((TextView) infoView.findViewWithTag("create_time")).setText(createTime);
                        ((TextView) infoView.findViewWithTag("modify_time")).setText(modifyTime);
                        ((TextView) infoView.findViewWithTag("last_open_time")).setText(lastOpenTime);
                    }
                    infoDialog.show();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onMenuExpanded(int which) {
    }

    @Override
    public void onMenuCollapsed(int which) {
        switch (which) {
            // A camera setting of "app" opens the in-app camera with request 7; any other value
            // uses the system camera, which first needs the CAMERA permission. When that
            // permission is granted, PermissionCameraGrantedFrg is posted and the capture starts
            // from the background handler.
            case R.id.action_system_camera:	
            	Settings.getCameraSetting();
                String cameraName = CameraSetting.getCamera(getActivity());
                if (cameraName.equalsIgnoreCase("app")) {
                	Intent newintent = new Intent(activity, CameraActivity.class);
                    newintent.putExtra("type", 0);
                    newintent.putExtra("album_index", 0);
                    newintent.putExtra("photo_index", 0);
                    newintent.setPackage(activity.getPackageName());
                    startActivityForResult(newintent, 7);
                }
                else {
                    // 检查相机权限
                	int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.CAMERA);
                    if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                                new String[] { android.Manifest.permission.CAMERA },
                                MY_CAMERA_REQUEST_CODE);
                    } else {
                        EventBus.getDefault().post(new PermissionCameraGrantedFrg());
                    }
                }
                // Applied on both camera paths, including when only the permission prompt was
                // shown.
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;

            case R.id.action_album:
                Intent intent_selectpic = new Intent(getActivity(), ActivityHome.class);
                intent_selectpic.putExtra("type", 0);
                intent_selectpic.putExtra("album_index", 0);
                intent_selectpic.putExtra("photo_index", 0);
                intent_selectpic.setType("image/*");
                intent_selectpic.setAction(Intent.ACTION_GET_CONTENT);
                intent_selectpic.setAction(Intent.ACTION_VIEW);

                startActivityForResult(intent_selectpic, 8);
                break;
            case R.id.action_handwrite:
                Intent intent = new Intent(activity, HandwriteActivity.class);
                intent.putExtra("type", 0);
                // The album link id of zero and type zero are passed as the handwriting screen's
                // starting values; request 10 reloads on return.
                intent.putExtra("hand_linkalbumid", 0l);
                startActivityForResult(intent, 10);
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;
        }
    }
    
    ///请求摄像头权限的返回
	@Override
	public void onRequestPermissionsResult(int requestCode,
	        String[] permissions, int[] grantResults) {
	    // Only the first result is checked; a denial does nothing, so the user must tap the camera
	    // button again.
	    switch (requestCode) {
	    case MY_CAMERA_REQUEST_CODE:
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        	EventBus.getDefault().post(new PermissionCameraGrantedFrg());
	        }
	        break;
	    }
	}
    
    /**
     * Runs on an EventBus background thread, whether the permission was already held or has just
     * been granted.
     */
    public void onEventBackgroundThread(PermissionCameraGrantedFrg event)
    {
    	 //执行系统拍照
        ScanUtil.startCameraCaptureFromFragment(this);
    }

    /**
     * One dialog shows every progress: an event with mIsShow false closes it, any other event
     * updates max, message and progress and shows it.
     */
    public void onEventMainThread(ProgressEvent event){
        if(!event.mIsShow){
            progressDialog.dismiss();
        }
        else{
            progressDialog.setMax(event.mMax);
            progressDialog.setMessage(event.mMessage);
            progressDialog.setProgress(event.mCurrent);
            progressDialog.show();
        }
    }

    /**
     * Redraws the grid from the current static list without querying the database again.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the static albumList on every call, so reassigning the list and notifying is enough to
     * redraw. Item ids are positions and getItem is not used.
     */
    private class ListAdapter extends BaseFragmentAdapter
    {
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions displayOptions;

        private Context context;

        public ListAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return albumList.size();
        }

        @Override
        public int getItemViewType(int row){
            return 1;
        }

        @Override
        public int getViewTypeCount(){
            return 1;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public boolean isEnabled(int position){
            return true;
        }

        @Override
        public boolean areAllItemsEnabled(){
            return true;
        }

        @Override
        public boolean isEmpty() {
            return albumList.size() == 0;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            // Reuses a recycled cell when the grid gives one and inflates a new cell only when it
            // does not.
            if(view == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.album_view_layout, parent, false);
            }

            // Every cell is forced to the size held in CameraApplication, matching the column
            // width set on the grid.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = CameraApplication.itemWidth;
            params.height = CameraApplication.itemHeight;
            view.setLayoutParams(params);

            String filepath = albumList.get(position).getMCoverImage();
            ImageView coverImage = (ImageView)view.findViewById(R.id.cover);
            // The label on the cover marks albums not opened since they were flagged new; opening
            // one from the grid clears the flag.
            if (!albumList.get(position).getMIsNew()) {
            	((LabelImageView)coverImage).setLabelVisible(false);
            }else{
            	((LabelImageView)coverImage).setLabelVisible(true);
            }
            // A null cover path shows the add-image placeholder instead of loading a file URI.
            if (filepath != null){
                String imageUri = "file://" + filepath;
                imageLoader.displayImage(imageUri, coverImage, displayOptions);
            } else {
                coverImage.setImageResource(R.drawable.add_image);
            }

            TextView bookName = (TextView)view.findViewById(R.id.book_name);
            bookName.setText(albumList.get(position).getMName());
            View linear = view.findViewById(R.id.linear);
            TextView picNum = (TextView)view.findViewById(R.id.pic_num);
            // The captured position becomes currentAlbum when the menu opens, so menu actions
            // apply to this cell's album.
            linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionsMenu.CloseMenu(0);
                    openAlbumMenu(view.getContext(), position);
                }
            });
            picNum.setText(""+albumList.get(position).getMPicNum());
            return view;
        }
    }

    /**
     * Sets currentAlbum before showing the menu; every album menu button in onClick relies on this
     * value.
     */
    private void openAlbumMenu(final Context context, int albumIndex) {
        currentAlbum = albumIndex;
        String name = albumList.get(currentAlbum).getMName();
        if (albumMenuDialog != null){
            TextView title = (TextView) albumMenuDialog.findViewById(R.id.dialog_album_menu_title);
            title.setText(name);
            albumMenuDialog.show();
        }
    }

    /**
     * Shows one picture of an album, only when the picture index is below the album's picture
     * count; pictures are loaded from the database once per album and then served from the static
     * cache.
     */
    @Override
    public final void onPrintFinished(int albumIndex, int pictureIndex) {
        clickedAlbum = albumIndex;
        clickedPic = pictureIndex;
        // For example, with an album of 3 pictures, indexes 0 to 2 are printed and index 3 does
        // nothing.
        if (albumList.get(clickedAlbum).getMPicNum() > clickedPic) {
            // The cache is keyed by album id, not by list position, and is shared across fragment
            // instances, so re-sorting, adding or deleting albums keeps each album's pictures.
            List<PicDataDb> pictures = picCache.get(albumList.get(clickedAlbum).getMOnlyId());
            if (pictures == null) {
                pictures = DbUtils.getPicsByParentId(getActivity(), albumList.get(clickedAlbum).getMOnlyId());
                picCache.put(albumList.get(clickedAlbum).getMOnlyId(), pictures);
            }
            // Passes this fragment as the print listener, so a cancel or error comes back to
            // onPrintCancel or onPrintError.
            ScanUtil.printBitmapWithCallback(getActivity(), albumIndex, pictureIndex,
					pictures.get(clickedPic).getMPath(), this);
        }
    }

    /**
     * The index comes from the rename dialog built with currentAlbum; the entry is replaced in
     * place, saved and the grid redrawn.
     */
    @Override
    public final void rename(int currentalbum, String name){
        AlbumDataDb albumDb = albumList.remove(currentalbum);
        albumDb.setMName(name);
        albumList.add(currentalbum,albumDb);
        DbUtils.saveAlbum(getActivity(), albumDb);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Only shows the confirmation; popup_delete_ok deletes the album at currentAlbum, which equals
     * albumIndex when called from the album menu.
     */
    private void openDeleteMenu(int albumIndex) {
        String name = albumList.get(albumIndex).getMName();
        if (deleteDialog != null){
            TextView title = (TextView) deleteDialog.findViewById(R.id.dialog_delete_menu_title);
            title.setText(name);
            deleteDialog.show();
        }
    }

    /**
     * Runs on an EventBus background thread; progress reaches the shared dialog through
     * onGifProgress and onGifProgressFinished.
     */
    public void onEventBackgroundThread(ShowGifCreateEvent event) {
    	// The maker reads the FPS, repeat count and background from the GIF setting itself.
    	ManagerUtil.createGifFromAlbum(getActivity(), albumList.get(currentAlbum), Settings.getGifSetting().mDefaultWidth,
    			Settings.getGifSetting().mDefaultHeight, Settings.getGifSetting().mDefaultWidth,
    			Settings.getGifSetting().mDefaultHeight, this);
    }
    
    /**
     * Must run on the main thread because it shows a dialog; frame time is 1000 divided by the FPS
     * with integer division, e.g. 10 fps gives 100 ms and 3 fps gives 333 ms, and it requires an
     * FPS above zero.
     */
    private void startGifPreview(){
        gifDialog.show();
        animationContainer.setImageView(gifPreviewView);
        animationContainer.setFrames(gifFramePaths, 1000/Settings.getGifSetting().mFPS);
        animationContainer.start();
    }
    
    /**
     * Builds preview frames on a background thread at the size carried by the event; this fragment
     * is passed as the listener, so onGifPreviewFinished later posts ShowGifPreviewEvent to play
     * gifFramePaths.
     */
    public void onEventBackgroundThread(CreateGifPreviewEvent event){
        gifFramePaths = ManagerUtil.makePreviewImages(getActivity(),
        		albumList.get(event.albumbIndex),event.previewWidth, event.previewHeight, 
        		this); 
    }
    
    /**
     * Runs on the main thread: true shows and starts the preview, false only stops the animation.
     */
    public void onEventMainThread(ShowGifPreviewEvent event) {
        if (event.mIsShow) {
            startGifPreview();
        }
        else{
            animationContainer.stop();
        }
    }

    /**
     * May be called from the GIF worker thread, so it only posts a ProgressEvent and lets the
     * main-thread handler touch the dialog; for example progress 3 of max 10 shows 3 of 10 with
     * the album name.
     */
    @Override
    public final void onGifProgress(int progress, int max) {
        String msg = String
                .format(getResources().getString(R.string.gen_gif_progress), progress,
                max, albumList.get(currentAlbum).getMName());
        String title = getResources().getString(R.string.generating_gif);
        EventBus.getDefault().post(new ProgressEvent(true, max, progress, title, msg));
    }

    /**
     * Posting a hide event closes the shared progress dialog.
     */
    @Override
    public final void onGifProgressFinished() {
        EventBus.getDefault().post(new ProgressEvent(false,0,0,"", ""));
    }

    /**
     * Closes the progress dialog first, then asks the main thread to open the preview dialog with
     * the frames just built.
     */
    @Override
    public final void onGifPreviewFinished() {
        EventBus.getDefault().post(new ProgressEvent(false,0,0,"", ""));
        EventBus.getDefault().post(new ShowGifPreviewEvent(true)); 
    }

    /**
     * Same message as GIF creation, posted while preview frames are being built.
     */
    @Override
    public final void onGifPreviewProgress(int progress, int max) {
        String msg = String
                .format(getResources().getString(R.string.gen_gif_progress), progress,
                max, albumList.get(currentAlbum).getMName());
        String title = getResources().getString(R.string.generating_gif);
        EventBus.getDefault().post(new ProgressEvent(true, max, progress, title, msg));
    }
    
    /**
     * Copies the page count and name from the album at construction, so later list changes do not
     * change the progress shown for this run.
     */
    protected class CreatePDFTask extends AsyncTask implements Hocr2Pdf.PDFProgressListener {

        private String albumName = "";
        private  StringBuilder mTextBuffer = new StringBuilder();
        private AlbumDataDb album;
        private int currentPage;
        private int totalPages;

        public CreatePDFTask(AlbumDataDb album){
            this.album = album;
            totalPages = album.getMPicNum();
            albumName = album.getMName();
        }

        /**
         * Called from the PDF maker during doInBackground; the event keeps dialog updates on the
         * main thread. For example page 2 of 5 shows 2 of 5.
         */
        @Override
        public final void onPdfProgress(int progress) {
            String msg = String
                    .format(getResources().getString(R.string.gen_pdf_progress),progress,
                    totalPages, albumName);
            String title = getResources().getString(R.string.create_pdf);
            EventBus.getDefault().post(new ProgressEvent(true, totalPages, progress, title, msg));
        }

        /**
         * Runs on the main thread after doInBackground returns: shows the success toast and posts
         * a hide event for the progress dialog.
         */
        @Override
        protected void onPostExecute(Object result) {
            Toast.makeText(getActivity(), getString(R.string.makepdf_success), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new ProgressEvent(false, totalPages, currentPage, "", ""));
            super.onPostExecute(result);
        }

        /**
         * Opens the progress dialog at step 1 of totalPages before background work starts; the
         * message slot carries the create-PDF title.
         */
        @Override
        protected void onPreExecute() {
            mTextBuffer.delete(0, mTextBuffer.length());
            String title = getText(R.string.create_pdf).toString();
            EventBus.getDefault().post(new ProgressEvent(true, totalPages, 1, "", title));
            super.onPreExecute();
        }

        /**
         * Reads paper width, height and footer from the PDF settings and builds the whole PDF on
         * the worker thread; the result is always null.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            Activity context = getActivity();
            Settings.getPdfSetting();
            int pageWidth = PdfSetting.getPaperWidth(getActivity());
            Settings.getPdfSetting();
            int pageHeight = PdfSetting.getPaperHeight(getActivity());
            Settings.getPdfSetting();
            ManagerUtil.createPdfFromAlbum(context, album, this, pageWidth,
                    pageHeight, PdfSetting.getFoot(getActivity()));
            return null;
        }
    }


    /**
     * Closes the progress dialog and shows the toast through runOnUiThread, so it works from
     * whatever thread the print code calls it on.
     */
    @Override
    public final void onPrintCancel() {
        EventBus.getDefault().post(new ProgressEvent(false, 0, 0, "", ""));
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), getString(R.string.print_cancelled),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same handling as a cancel, with the error message instead.
     */
    @Override
    public final void onPrintError() {
        EventBus.getDefault().post(new ProgressEvent(false, 0, 0, "", ""));
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), getString(R.string.print_error),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

	/**
	 * Stops the running preview, stores the new FPS and restarts it, so the new frame time applies
	 * at once; for example 5 fps gives 200 ms per frame.
	 */
	@Override
	public final void onRangeSeekBarValueChanged(Number value) {
		int fps = value.intValue();
		animationContainer.stop();
		Settings.getGifSetting().setFPS(fps);
		startGifPreview();
	}
}

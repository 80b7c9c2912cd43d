/*
 * Shows a GIF and offers Wi-Fi transfer, print, email, cloud upload and share for it. The GIF is
 * either opened from another app through the intent's data URI or picked from the app's own
 * records by album id. onCreate first resolves the GifDataDb record, creating or updating it for
 * outside files, and every action then reads its path and name from that shared record. Wi-Fi
 * transfer runs as a callback loop: a click starts the server, progress and the server dialog come
 * back through this activity's listener methods, and onWifiClick stops it. Sending email needs a
 * saved address, and when savedEmail is empty the email dialog collects and validates one first.
 */
package com.quavimex.scanner.scanner;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.print.PrintHelper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.quavimex.scanner.db.bean.GifDataDb;
import com.quavimex.scanner.gif.GifDrawable;
import com.quavimex.scanner.gif.GifImageView;
import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.quavimex.scanner.opencvcamera.prodlg.ACProgressFlower;
import com.quavimex.scanner.pdfviewer.listener.OnPageChangeListener;
import com.quavimex.scanner.scanner.manager.Settings;
import com.quavimex.scanner.scanner.managerdb.ManagerUtil;
import com.quavimex.scanner.scanner.util.CreateWebServerListener;
import com.quavimex.scanner.scanner.util.DialogUtil;
import com.quavimex.scanner.scanner.util.ScanUtil;
import com.quavimex.scanner.scanner.util.WifiClickListener;
import com.quavimex.scanner.webserver.WebserverFacade;

import java.io.File;
import java.util.List;

public class GifViewActivity extends BaseCloudActivity implements View.OnClickListener, View.OnLongClickListener, OnPageChangeListener, CreateWebServerListener, WifiClickListener {
    @Bind(R.id.pdf_wifi)
    View mPdfWifi;
    @Bind(R.id.pdf_print)
    View mPrint;
    @Bind(R.id.pdf_email)
    View mEmail;
    @Bind(R.id.pdf_cloud)
    View mCloud;
    @Bind(R.id.pdf_share)
    View mShare;
    /**
     * Set while the Wi-Fi transfer dialog is open; onWifiClick dismisses it and resets it to null
     * so a later stop does not touch a stale dialog.
     */
    Dialog webServerDialog = null;
    TextView titleView;
    private Toolbar toolbar;
    private Dialog emailDialog;
    String displayName;
    /**
     * Email address used for sending; loaded from Settings in onCreate, and while it is empty the
     * email button opens the address dialog instead of sending.
     */
    String savedEmail = "";
    /**
     * Album id read from the gif_linkalbumid extra; stays 0 when the activity was opened with a
     * data URI.
     */
    private long linkAlbumId = 0;
    private Dialog missingFileDialog;
    private GifDataDb gifData;
    private ACProgressFlower progressFlower;

    @Override
    public void onPageChanged(int currPage, int totalNumber) {
        currentPage = currPage;
        // Title is page, " / ", total, a dash, the display name and a trailing space; page 2 of 5
        // for anim.gif gives "2 / 5-anim.gif ".
        toolbar.setTitle(Integer.valueOf(currPage).toString() + " / " + Integer.valueOf(totalNumber).toString() + "-" + displayName + " ");
    }

    @Override
    public void onCreateSuccess(String name, final String ssid, final String host) {
        // The server reports back through these listener methods, so each one posts its dialog
        // work to the UI thread rather than touching views from the caller's thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The spinner from showProgress is replaced by the transfer dialog built from the
                // Wi-Fi name and host.
                progressFlower.dismiss();
                webServerDialog = DialogUtil.createWebServerDialog(
                        GifViewActivity.this,
                        GifViewActivity.this.getString(R.string.wifi_transfer),
                        ssid, host,
                        GifViewActivity.this);
                webServerDialog.show();
            }
        });
    }

    @Override
    public void onWifiClick() {
        // Stops the server before closing the dialog; nulling the field keeps a repeated call from
        // dismissing a dialog that is already gone.
        WebserverFacade.stopServer();
        if (webServerDialog != null) {
            webServerDialog.dismiss();
            webServerDialog = null;
        }

    }

    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressFlower.dismiss();
            }
        });
    }

    @Override
    public void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every new transfer starts with the title reset to 0%.
                progressFlower.setTitle("0%");
                progressFlower.show();
            }
        });
    }

    /**
     * Last page reported through onPageChanged; starts at 1.
     */
    Integer currentPage = 1;

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_in_left_to_right, R.anim.slide_out_left_to_right);
    }

    @Override
    @OnClick({R.id.pdf_wifi, R.id.pdf_print, R.id.pdf_email, R.id.pdf_cloud, R.id.pdf_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pdf_wifi:
                // This activity is passed as the CreateWebServerListener, so the progress and
                // server-dialog callbacks above come back here.
                WebserverFacade.startGifServer(this, gifData, this);
                break;
            case R.id.pdf_print:
                //Printing the picture: the document adapter sends only PDF bytes
                new PrintHelper(this).printBitmap(gifData.getMName(), BitmapFactory.decodeFile(gifData.getMPath()));
                break;
            case R.id.pdf_cloud:
                //Cloud
                showCloudDialog(getString(R.string.cs_cloud_drive), gifData.getMPath(), "Gif", gifData.getMName() + ".gif", "image/gif");
                break;
            case R.id.pdf_email:
                // Ask for an address first if none has been saved yet
                if (savedEmail.equalsIgnoreCase("")) {
                    emailDialog.show();
                } else {
                    ScanUtil.sendEmailWithAttachment(this, gifData.getMName(), "image/gif", gifData.getMPath(), savedEmail);
                }
                break;
            case R.id.pdf_share:
                shareGif();
                break;
            // The btn_cancel and btn_done ids belong to the email dialog's views, which share this
            // handler with the toolbar buttons.
            case R.id.btn_cancel:
                emailDialog.dismiss();
                break;
            case R.id.btn_done:
                EditText textView = (EditText) emailDialog.findViewById(R.id.edit_txt_rename);
                String inputText = textView.getText().toString();
                // Only a valid address is stored in Settings and savedEmail, so later email clicks
                // send directly; an invalid one keeps the dialog open and shows a hint toast.
                if (ScanUtil.isValidEmail(inputText)) {
                    emailDialog.dismiss();
                    Settings.getEmailSetting().setEmail(inputText);
                    savedEmail = inputText;
                    ScanUtil.sendEmailWithAttachment(this, gifData.getMName(), "image/gif", gifData.getMPath(), savedEmail);
                } else {
                    Toast.makeText(this, getString(R.string.email_tips), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Any other id is left to BaseCloudActivity.
                super.onClick(v);
        }
    }

    GifDrawable gifDrawable;
    Uri dataUri;

    private void shareGif() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/gif");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(gifData.getMPath())));
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }

    private String getDisplayName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                // Closing in finally releases the cursor even when reading the column throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_gif);
        dataUri = getIntent().getData();
        // Still images are handed over to the photo preview
        if (dataUri != null && (dataUri.getPath().toLowerCase().endsWith(".png")
                || dataUri.getPath().toLowerCase().endsWith(".jpg")
                || dataUri.getPath().toLowerCase().endsWith(".jpeg")
                || dataUri.getPath().toLowerCase().endsWith(".bmp"))) {
            // Matching is case-insensitive, so /pics/A.JPG also goes to PhotoPreviewActivity; this
            // activity then finishes at once without binding its views.
            Intent intent = new Intent(GifViewActivity.this, PhotoPreviewActivity.class);
            intent.setData(dataUri);
            startActivity(intent);
            finish();
        } else {
            ButterKnife.bind(this);
            // Printing is hidden below KitKat (API 19).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mPrint.setVisibility(View.GONE);
            }
            toolbar = (Toolbar) findViewById(R.id.my_toolbar);
            toolbar.setTitle(getString(R.string.label_gif_title));
            this.setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            titleView = (TextView) findViewById(R.id.title_view);
            applyNavigationBarColor();
            // Confirming the missing-file dialog deletes the stale record, when one was loaded,
            // and returns RESULT_CANCELED to the caller.
            missingFileDialog = DialogUtil.createMissingFileDialog(GifViewActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.btn_ok) {
                        missingFileDialog.dismiss();
                        if (gifData != null) {
                            DbUtils.deleteGif(GifViewActivity.this, gifData);
                        }
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
            });
            GifImageView gifImageView = (GifImageView) findViewById(R.id.gifImageView);
            // Cleared when the stored file no longer exists, which also skips building the email
            // and progress dialogs below.
            boolean needLoad = true;
            try {
                if (dataUri != null) {
                    GTracker.trackViewEvent(this.getClass().getSimpleName() + "_3rd");
                    CameraApplication.needResumeRefresh = true;

                    displayName = getDisplayName(dataUri);

                    File file = new File(localPath(dataUri, displayName));
                    // The drawable is decoded before any database write, so an unreadable file
                    // jumps to the catch and finishes without leaving a new record.
                    gifDrawable = new GifDrawable(file);

                    String impFilePath = file.getPath();
                    List<GifDataDb> gifDatas = DbUtils.getGifsByPath(GifViewActivity.this, impFilePath);

                    long curTime = System.currentTimeMillis();

                    // A path with no record gets a new one whose create, modify, last-open and
                    // link-album values all equal curTime; an existing path reuses the first
                    // record and only refreshes its last-open time.
                    if (gifDatas == null || gifDatas.size() == 0) {
                        Bitmap bmp = gifDrawable.copyFirstFrame();
                        String coverImage = ManagerUtil.saveThumbnail(bmp, CameraApplication.itemWidth, CameraApplication.itemHeight, curTime);
                        // The bitmap is recycled once its thumbnail has been saved.
                        bmp.recycle();

                        gifData = new GifDataDb();
                        gifData.setExtraData1("");
                        gifData.setExtraData2("");
                        gifData.setExtraData3("");

                        gifData.setMCoverImage(coverImage);
                        gifData.setMCreateTime(curTime);
                        gifData.setMIsNew(true);
                        gifData.setMLastOpenTime(curTime);
                        gifData.setMLinkAlbumId(curTime);
                        gifData.setMModifyTime(curTime);
                        gifData.setMName(file.getName());
                        gifData.setMPath(impFilePath);
                        gifData.setMPwd("");
                        gifData.setMSize(file.length());

                        DbUtils.saveGif(GifViewActivity.this, gifData);
                    } else {
                        gifData = gifDatas.get(0);
                        gifData.setMLastOpenTime(curTime);
                        DbUtils.saveGif(GifViewActivity.this, gifData);
                    }

                    gifImageView.setImageDrawable(gifDrawable);
                } else {
                    GTracker.trackViewEvent(this.getClass().getSimpleName());

                    Bundle bundle = getIntent().getExtras();
                    linkAlbumId = bundle.getLong("gif_linkalbumid");
                    List<GifDataDb> gifDatas = DbUtils.getGifsByAlbumId(this, linkAlbumId);
                    // Takes the first GIF stored under the album id, so the album is expected to
                    // hold at least one.
                    gifData = gifDatas.get(0);
                    String oriPath = gifData.getMPath();
                    File file = new File(oriPath);

                    if (!file.exists()) {
                        missingFileDialog.show();
                        needLoad = false;
                    } else {
                        displayName = gifData.getMName();
                        gifDrawable = new GifDrawable(file);
                        gifImageView.setImageDrawable(gifDrawable);
                    }
                }
            } catch (Exception e) {
                // Any failure while loading ends the activity.
                finish();
            }
            titleView.setText(displayName);
            // The email dialog and the progress spinner are only created when the GIF loaded;
            // after the missing-file path both stay null.
            if (needLoad) {
                savedEmail = Settings.getEmailSetting().getEmail();
                // The dialog starts filled with the saved address.
                emailDialog = DialogUtil.createEmailDialog(this, this, savedEmail);
                progressFlower = new ACProgressFlower.Builder(this)
                        .setClockwise()
                        .setPrimaryColor(Color.WHITE)
                        .setSecondaryColor(Color.DKGRAY)
                        .build();
                progressFlower.setCanceledOnTouchOutside(true);
                progressFlower.setCancelable(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the bound toolbar views before the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    @OnLongClick({R.id.pdf_wifi, R.id.pdf_print, R.id.pdf_email, R.id.pdf_cloud, R.id.pdf_share})
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.pdf_wifi:
                Toast.makeText(this, getString(R.string.wifi_transfer), Toast.LENGTH_SHORT).show();
                break;
            case R.id.pdf_print:
                Toast.makeText(this, getString(R.string.print), Toast.LENGTH_SHORT).show();
                break;
            case R.id.pdf_email:
                Toast.makeText(this, getString(R.string.email), Toast.LENGTH_SHORT).show();
                break;
            case R.id.pdf_cloud:
                Toast.makeText(this, getString(R.string.cs_cloud_drive), Toast.LENGTH_SHORT).show();
                break;
            case R.id.pdf_share:
                Toast.makeText(this, getString(R.string.share), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                shareGif();
                break;
            case android.R.id.home:
                // RESULT_OK is set here and again in onBackPressed, which also plays the slide-out
                // animation.
                setResult(RESULT_OK);
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

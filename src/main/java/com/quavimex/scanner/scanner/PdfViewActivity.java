/*
 * Shows a PDF in a PDFView and offers print, email, cloud, share and Wi-Fi actions for it. The
 * document comes from one of two places. If the launching intent carries a data Uri, the document
 * is loaded from that Uri and recorded in the PDF table once loading completes. Otherwise a
 * database row is found through the "pdf_linkalbumid" extra, and if its file is gone a dialog
 * deletes the row and finishes with RESULT_CANCELED. Every action reads its path and name from
 * pdfData, which either onCreate or onLoadComplete sets. onCreate also builds the dialogs and
 * progress indicator that the later callbacks use, and the web server callbacks reach them through
 * runOnUiThread.
 */
package com.quavimex.scanner.scanner;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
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

import com.quavimex.scanner.db.bean.PdfDataDb;
import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.quavimex.scanner.opencvcamera.prodlg.ACProgressFlower;
import com.quavimex.scanner.pdfviewer.PDFView;
import com.quavimex.scanner.pdfviewer.ScrollBar;
import com.quavimex.scanner.pdfviewer.listener.OnLoadCompleteListener;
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

public class PdfViewActivity extends BaseCloudActivity implements View.OnClickListener, View.OnLongClickListener, OnLoadCompleteListener, OnPageChangeListener, CreateWebServerListener, WifiClickListener {
    /**
     * Passed as defaultPage when loading starts; onPageChanged then keeps it equal to the page the
     * viewer reports.
     */
    Integer currentPage = 1;
    /**
     * Held so that onWifiClick can dismiss the Wi-Fi server dialog and drop the reference.
     */
    Dialog webServerDialog = null;

    PDFView pdfView;
    TextView pageNumberView, titleView;
    ScrollBar scrollBar;
    Uri fileUri;
    String fileName;

    @Bind(R.id.btn_pdf_wifi)
    View mPdfWifi;
    @Bind(R.id.btn_pdf_print)
    View mPrint;
    @Bind(R.id.btn_pdf_email)
    View mEmail;
    @Bind(R.id.btn_pdf_cloud)
    View mCloud;
    @Bind(R.id.btn_pdf_share)
    View mShare;

    /**
     * Filled from the "pdf_linkalbumid" extra only on the database path; it stays 0 when the PDF
     * is opened from a Uri.
     */
    private long linkAlbumId = 0;

    /**
     * Built by DialogUtil.createEmailDialog with this activity as its listener, which is why
     * onClick handles the btn_cancel and btn_done ids.
     */
    private Dialog emailDialog;

    /**
     * Shown only when the database row points at a file that no longer exists.
     */
    private Dialog missingFileDialog;

    /**
     * The email address: onCreate fills it from the settings and a validated btn_done entry
     * replaces it. An empty value makes the email button ask for an address first.
     */
    String savedEmail = "";
    /**
     * Null until onCreate (database path) or onLoadComplete (Uri path) assigns it; the action
     * handlers read the path and name from it.
     */
    PdfDataDb pdfData = null;

    /**
     * Built once in onCreate and reused by showProgress, hideProgress and onCreateSuccess.
     */
    private ACProgressFlower progressFlower;

    private Toolbar toolbar;

    private String getDisplayName(Uri uri) {
        String name = null;

        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                // Closing in finally releases the cursor even when reading the column throws.
                if (cursor != null) cursor.close();
            }
        }

        if (name == null) {
            name = uri.getLastPathSegment();
        }

        return name;
    }

    @Override
    public final void onPageChanged(int page, int pageCount) {
        // For example, page 3 of 10 shows "3 / 10 ", including the trailing space.
        currentPage = page;
        pageNumberView.setText(String.format("%s / %s ", page, pageCount));
    }

    @Override
    public final void onLoadComplete(Bitmap thumbnail) {
        try {
            // A null Uri means the PDF came from the database, so there is nothing to record.
            if (fileUri == null) {
                return;
            }
            String path = localPath(fileUri, fileName);
            List<PdfDataDb> pdfsInDb = DbUtils.getPdfsByPath(this, path);
            // One timestamp serves as the thumbnail input and every time field of a new row, so
            // all of them hold the same value.
            long modifyTime = System.currentTimeMillis();
            if (pdfsInDb == null || pdfsInDb.size() == 0) {
                //New pdf
                File file = new File(path);
                // The returned thumbnail path becomes the row's cover image.
                String thumbImagePath = ManagerUtil.
                        saveThumbnail(thumbnail,
                                CameraApplication.itemWidth,
                                CameraApplication.itemHeight, modifyTime);
                pdfData = new PdfDataDb();
                pdfData.setExtraData1("");
                pdfData.setExtraData2("");
                pdfData.setMCreateTime(modifyTime);  // same to mLinkAlbumId
                pdfData.setMCoverImage(thumbImagePath);
                pdfData.setMIsNew(true);
                pdfData.setMLastOpenTime(modifyTime);
                pdfData.setMLinkAlbumId(modifyTime);
                pdfData.setMModifyTime(modifyTime);
                pdfData.setMName(file.getName());
                pdfData.setMPath(file.getAbsolutePath());
                pdfData.setMPwd("");
                pdfData.setMSize(file.length());
                DbUtils.savePdf(this, pdfData);
            } else {
                //available pdf
                pdfData = pdfsInDb.get(0);
                // An existing row keeps all its fields except the last-open time, which is written
                // back immediately.
                pdfData.setMLastOpenTime(modifyTime);
                DbUtils.savePdf(this, pdfData);
            }

        } catch (Exception e) {
        }
    }

    @Override
    @OnClick({R.id.btn_pdf_print, R.id.btn_pdf_email, R.id.btn_pdf_cloud, R.id.btn_pdf_share, R.id.btn_pdf_wifi})
    public void onClick(final View v) {
        // The five action ids come from the ButterKnife bindings, and the remaining ids come from
        // the email dialog. Every action button dereferences pdfData, which onCreate or
        // onLoadComplete sets; until then (a handed-over PDF still loading or unreadable) they do
        // nothing.
        if (pdfData == null && (v == mPrint || v == mEmail || v == mCloud || v == mShare || v == mPdfWifi)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_pdf_print:
                ScanUtil.printDocument(this, pdfData.getMPath(), pdfData.getMName());
                break;
            case R.id.btn_pdf_email:
                // With no address known, the dialog opens first; btn_done then sends the mail once
                // an address validates.
                if (savedEmail.equalsIgnoreCase("")) {
                    emailDialog.show();
                } else {
                    ScanUtil.sendEmailWithAttachment(this, pdfData.getMName(),
                            "application/pdf", pdfData.getMPath(),
                            savedEmail);

                }
                break;
            case R.id.btn_pdf_cloud:
                // The stored name gets ".pdf" appended, so "report" is uploaded as "report.pdf".
                showCloudDialog(getString(R.string.go2_cloud), pdfData.getMPath(), "Pdf", pdfData.getMName() + ".pdf", "application/pdf");
                break;
            case R.id.btn_pdf_share:
                ScanUtil.sharePdf(this, pdfData.getMPath());
                break;
            case R.id.btn_pdf_wifi:
                WebserverFacade.startPdfServer(this, pdfData, this);
                break;
            case R.id.btn_cancel:
                emailDialog.dismiss();
                break;
            // A valid address is stored in the settings and in savedEmail, so later email taps skip
            // the dialog. An invalid one keeps the dialog open and shows a toast.
            case R.id.btn_done:
                EditText editText = (EditText) (emailDialog.findViewById(R.id.edit_txt_rename));
                String emailAddress = editText.getText().toString();
                if (ScanUtil.isValidEmail(emailAddress)) {
                    emailDialog.dismiss();
                    Settings.getEmailSetting().setEmail(emailAddress);
                    savedEmail = emailAddress;
                    if (pdfData != null) {
                        ScanUtil.sendEmailWithAttachment(this, pdfData.getMName(),
                                "application/pdf",
                                pdfData.getMPath(), savedEmail);
                    }

                } else {
                    Toast.makeText(this, getString(R.string.issue_email), Toast.LENGTH_SHORT).show();
                }
                break;
            // btn_ok needs no action here.
            case R.id.btn_ok:
                break;
            default:
                // Ids this activity does not handle go on to BaseCloudActivity.
                super.onClick(v);
                break;

        }
    }

    @Override
    public final void onCreateSuccess(String name, final String ssid, final String host) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressFlower.dismiss();
                webServerDialog = DialogUtil.createWifiServerDialog(PdfViewActivity.this,
                        PdfViewActivity.this.getString(R.string.go2_wifi), ssid,
                        host, PdfViewActivity.this);
                webServerDialog.show();
            }
        });
    }

    @Override
    public final void onWifiClick() {
        // The server is stopped first; the null check covers a call when no server dialog is held.
        WebserverFacade.stopServer();
        if (webServerDialog != null) {
            webServerDialog.dismiss();
            webServerDialog = null;
        }
    }

    @Override
    public final void hideProgress() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressFlower.dismiss();
            }
        });
    }

    @Override
    public final void showProgress() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title is reset to "0%" every time the indicator is shown again.
                progressFlower.setTitle("0%");
                progressFlower.show();
            }
        });
    }

    @Override
    @OnLongClick({R.id.btn_pdf_print, R.id.btn_pdf_email, R.id.btn_pdf_cloud, R.id.btn_pdf_share, R.id.btn_pdf_wifi})
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pdf_print:
                Toast.makeText(this, getString(R.string.go2_print), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_pdf_email:
                Toast.makeText(this, getString(R.string.go2_email), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_pdf_cloud:
                Toast.makeText(this, getString(R.string.go2_cloud), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_pdf_share:
                Toast.makeText(this, getString(R.string.go2_share), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_pdf_wifi:
                Toast.makeText(this, getString(R.string.go2_wifi), Toast.LENGTH_SHORT).show();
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
                ScanUtil.sharePdf(this,pdfData.getMPath());
                break;
            case android.R.id.home:
                // The result is set here and again in onBackPressed, which also plays the exit
                // animation.
                setResult(Activity.RESULT_OK);
                onBackPressed();
                break;
            default:
                break;
        }
        // Every case still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity. The
        // transition override afterwards replaces the default exit animation.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
        overridePendingTransition(R.anim.scale_in, R.anim.left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        ButterKnife.bind(this);

        // The print button is hidden below API 19 (KitKat), the level that introduced Android's
        // print framework.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mPrint.setVisibility(View.GONE);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_activity_pdf_view));

        pageNumberView = (TextView) findViewById(R.id.txt_counter_page);
        titleView = (TextView) findViewById(R.id.txt_title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applyNavigationBarColor();


        scrollBar = (ScrollBar) findViewById(R.id.scroll_bar);
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        // The scrollbar is attached before either load path starts.
        pdfView.setScrollBar(scrollBar);
        // On OK the dialog deletes the rows for pdfData's album, if pdfData is set, and then
        // finishes with RESULT_CANCELED.
        missingFileDialog = DialogUtil.createFileNotFoundDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_ok:
                        missingFileDialog.dismiss();
                        if (pdfData != null) {
                            DbUtils.deletePdfsByAlbumId(PdfViewActivity.this, pdfData);
                        }
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                }
            }
        });

        // Whether the intent carries a data Uri decides which of the two load paths runs.
        fileUri = getIntent().getData();
        if (fileUri != null) {
            // The "_3rd" suffix keeps this event name apart from the one the database path tracks.
            GTracker.trackViewEvent(getClass().getSimpleName() + "_3rd");
            CameraApplication.needResumeRefresh = true;
            fileName = getDisplayName(fileUri);
            // Only this load registers onLoad, which is what triggers onLoadComplete to record the
            // file.
            pdfView.fromUri(fileUri)
                    .defaultPage(currentPage)
                    .onPageChange(this)
                    .enableSwipe()
                    .enableAntialiasing()
                    .enableDoubletap()
                    .onLoad(PdfViewActivity.this)
                    .load();
        } else {
            GTracker.trackViewEvent(getClass().getSimpleName());
            // This path needs the extra to be present and uses the first row returned for that
            // album id.
            linkAlbumId = getIntent().getExtras().getLong("pdf_linkalbumid");
            List<PdfDataDb> pdfsInDb = DbUtils.getPdfsByAlbumId(this, linkAlbumId);
            pdfData = pdfsInDb.get(0);
            String path = pdfData.getMPath();
            File file = new File(path);
            fileName = pdfData.getMName();

            // The file is checked before loading; if it is missing, the not-found dialog appears
            // instead of the viewer.
            if (file.exists()) {
                pdfView.fromFile(file)
                        .defaultPage(currentPage)
                        .onPageChange(this)
                        .enableSwipe()
                        .enableAntialiasing()
                        .enableDoubletap()
                        .load();
            } else {
                missingFileDialog.show();
            }

        }

        // The title is the display name on the Uri path and the stored name on the database path.
        titleView.setText(fileName);
        // Pre-fills the email dialog with the saved address, so the email button sends immediately
        // when one exists.
        savedEmail = Settings.getEmailSetting().getEmail();
        emailDialog = DialogUtil.createEmailDialog(this, PdfViewActivity.this, savedEmail);

        progressFlower = new ACProgressFlower.Builder(this)
                .setClockwise()
                .setPrimaryColor(Color.WHITE)
                .setSecondaryColor(Color.DKGRAY)
                .build();
        progressFlower.setCanceledOnTouchOutside(true);
        progressFlower.setCancelable(false);

    }

    @Override
    protected void onDestroy() {
        // Clears the ButterKnife-bound view fields before the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

}

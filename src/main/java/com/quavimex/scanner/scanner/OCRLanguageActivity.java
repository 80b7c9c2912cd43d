/*
 * Lists OCR languages and lets the user start a download, open a removal dialog, or read a
 * message. It also refreshes a row when that language's download finishes or fails. A background
 * task builds the adapter from the available languages and flags those with pending, running or
 * paused downloads. Back on the main thread it attaches the adapter and registers two broadcast
 * receivers. Install broadcasts are matched to a row by language value and failure broadcasts by
 * display text, and both then pass through handleInstallStatus. DeleteDialogClickListener shares
 * the adapter, the dialog and the activity field, reaching them through the task.
 */
package com.quavimex.scanner.scanner;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.quavimex.scanner.ocr.language.DownloadManagerResolver;
import com.quavimex.scanner.ocr.language.OCRLanguageAdapter;
import com.quavimex.scanner.ocr.language.OcrLanguage;
import com.quavimex.scanner.ocr.language.OcrLanguageDataStore;
import com.quavimex.scanner.scanner.util.DialogUtil;
import com.quavimex.scanner.scanner.util.ScanUtil;

import java.util.Iterator;
import java.util.List;

public class OCRLanguageActivity extends AppCompatActivity{
    Dialog installDialog;
    private ListView languageList;
    private ViewSwitcher viewSwitcher;
    Activity activity;
    Dialog deleteDialog;
    Toolbar toolbar;
    private BroadcastReceiver installedReceiver;
    private BroadcastReceiver failedReceiver;
    OCRLanguageAdapter adapter;
    /**
     * Set only after the receivers are registered in onPostExecute, so onDestroy unregisters them
     * only when they exist. This matters when the screen closes before the list has finished
     * loading.
     */
    private boolean receiversRegistered;
    /** Cancelled in onDestroy, so a list that loads after the screen is gone is not attached. */
    private LoadListAsyncTask loadTask;

    final DownloadManagerResolver downloadResolver = new DownloadManagerResolver();

    /**
     * Success alone does not finish a row: the data store is asked again, and the downloading flag
     * clears only if it reports installed. Any other status clears the flag and shows a toast
     * naming the language. That includes the -1 the receivers use when the intent carries no
     * status.
     */
    private void handleInstallStatus(final OcrLanguage ocrLanguage, int status) {
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            OcrLanguage.InstallStatus installStatus = OcrLanguageDataStore.isLanguageInstalled(ocrLanguage.getValue(), activity);
            ocrLanguage.setInstallStatus(installStatus);
            if (installStatus.isInstalled()) {
                ocrLanguage.setDownloading(false);
                adapter.notifyDataSetChanged();
            }
        } else {
            ocrLanguage.setDownloading(false);
            adapter.notifyDataSetChanged();
            // runOnUiThread puts the toast on the main thread; when already there, as from a
            // receiver, it runs at once.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String message = String.format(getString(R.string.error_download_access_denied), ocrLanguage.getDisplayText());
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * A linear, case-insensitive scan that acts on the first matching row only; with no match or a
     * null text, nothing changes.
     */
    protected final void updateStatusByDisplayText(String text, int status) {
        for (int i = 0; i < adapter.getCount(); i++) {
            final OcrLanguage ocrLanguage = (OcrLanguage) adapter.getItem(i);
            if (ocrLanguage.getDisplayText().equalsIgnoreCase(text)) {
                handleInstallStatus(ocrLanguage, status);
                break;
            }
        }
    }

    /**
     * Same scan as above, keyed on the language value instead of the display text.
     */
    protected final void updateStatusByValue(String value, int status) {
        for (int i = 0; i < adapter.getCount(); i++) {
            final OcrLanguage ocrLanguage = (OcrLanguage) adapter.getItem(i);
            if (ocrLanguage.getValue().equalsIgnoreCase(value)) {
                handleInstallStatus(ocrLanguage, status);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_language);

        // Must be set before the task starts, since doInBackground uses it to reach the download
        // service.
        activity = this;

        GTracker.trackViewEvent(getClass().getSimpleName());

        toolbar = (Toolbar) findViewById(R.id.language_toolbar);
        toolbar.setTitle(getString(R.string.mange_ocr_languages));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }
        languageList = (ListView) findViewById(R.id.language_list);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);

        // The switcher keeps child 0 in view until onPostExecute switches to the list.
        loadTask = (LoadListAsyncTask) new LoadListAsyncTask().execute();
    }

    @Override
    public void onDestroy() {
        loadTask.cancel(false);
        if (receiversRegistered) {
            activity.unregisterReceiver(installedReceiver);
            activity.unregisterReceiver(failedReceiver);
            receiversRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Applies the stay and slide-out-right animations to the transition that is taking this
        // screen away.
        activity.overridePendingTransition(R.anim.stay, R.anim.slide_out_right);}

    /**
     * Load list contents from a background task
     *
     */
    class LoadListAsyncTask extends AsyncTask<Void, Void, OCRLanguageAdapter> {

        OCRLanguageActivity getActivity() {
            return OCRLanguageActivity.this;
        }

        @Override
        protected OCRLanguageAdapter doInBackground(Void... params) {
            //load list adapter contents in background thread
            OCRLanguageAdapter languageAdapter = new OCRLanguageAdapter(getApplicationContext());

            //get available languages, leaving out Arabic
            List<OcrLanguage> languages = OcrLanguageDataStore.getAvailableOcrLanguages(OCRLanguageActivity.this);
            for (Iterator<OcrLanguage> iterator = languages.iterator(); iterator.hasNext();) {
                OcrLanguage language = iterator.next();
                if(language.getValue().equalsIgnoreCase("ara")) {
                    iterator.remove();
                    // Only the first matching entry is removed.
                    break;
                }
            }
            languageAdapter.addLanguages(languages);

            //get downloads in progress
            DownloadManager.Query query = new DownloadManager.Query();
            // The DownloadManager status constants are separate bits, so OR-ing them matches a
            // download in any of the three states; finished and failed downloads are left out.
            query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
            DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = dm.query(query);
            // A null cursor skips the marking, which leaves every row unflagged.
            if(c != null) {
                int titleColumn = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
                while(c.moveToNext()) {
                    // Each in-progress download is matched to a row by its title.
                    languageAdapter.markDownloading(c.getString(titleColumn));
                }

                languageAdapter.notifyDataSetChanged();
                c.close();
            }

            return languageAdapter;
        }

        @Override
        protected void onPostExecute(OCRLanguageAdapter result) {
            super.onPostExecute(result);
            installedReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String language = intent.getStringExtra("ocr_language");
                    // A missing status reads as -1, which handleInstallStatus treats as a failure.
                    int status = intent.getIntExtra("status", -1);
                    updateStatusByValue(language, status);
                }
            };

            failedReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String languageDisplay = intent.getStringExtra("ocr_language_display");
                    int status = intent.getIntExtra("status", -1);
                    updateStatusByDisplayText(languageDisplay, status);
                }
            };

            // These action strings must match the ones on the broadcasts sent when an install
            // fails or succeeds.
            activity.registerReceiver(failedReceiver, new IntentFilter("com.example.ocr.ACTION_INSTALL_FAILED"));
            activity.registerReceiver(installedReceiver, new IntentFilter("com.example.ocr.ACTION_OCR_LANGUAGE_INSTALLED"));
            receiversRegistered = true;
            adapter = result;
            languageList.setAdapter(adapter);
            // Child 1 holds the list, so it is shown only once the adapter is in place.
            viewSwitcher.setDisplayedChild(1);

            languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final OcrLanguage language = (OcrLanguage) parent.getItemAtPosition(position);
                    // Built on every click but used only by the removal dialog in the INSTALLED
                    // case.
                    final DeleteDialogClickListener listener = new DeleteDialogClickListener(LoadListAsyncTask.this, language);
                    InstallTool tool = new InstallTool(language, activity);
                    switch (language.getInstallStatus()) {
                        case NOT_INSTALLED:
                            // Flags the row before the download begins, so it shows as downloading
                            // at once; handleInstallStatus clears the flag when the matching
                            // broadcast arrives.
                            adapter.markDownloading(language.getDisplayText());
                            tool.getDownloader().getFile();
                            break;
                        case INSTALLED:
                            // "eng" gets a message instead of a removal dialog, so it cannot be
                            // deleted from here.
                            if (language.getValue().equals("eng")) {
                                ScanUtil.showMessageDialog(language.getDisplayText(), getString(R.string.language_included), activity);
                                return;
                            }
                            // Stored on the activity so DeleteDialogClickListener can dismiss it;
                            // statuses other than the three listed do nothing.
                            deleteDialog = DialogUtil.createDeleteLanguageDialog(activity, listener);
                            deleteDialog.show();
                            break;
                        case MANUAL_INSTALL:
                            ScanUtil.showMessageDialog(language.getDisplayText(), getString(R.string.download_language_manually_description), activity);
                            break;
                    }
                }
            });
        }
    }
}

/*
 * Robolectric tests drive the OCR language list screen. open stores a download base URL in the
 * text_preferences file before the activity starts, then waits for the list adapter. row, status
 * and click find a language row by its display text, render its status text and tap it.
 * completeDownload plays DownloadManager finishing a request by setting its status, optionally
 * writing the downloaded bytes and sending the completion broadcast. The tests then check row
 * statuses, the tessdata directory, toasts, dialogs and registered receivers.
 */
package com.quavimex.scanner.ocr;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavimex.scanner.R;
import com.quavimex.scanner.ocr.language.OcrLanguage;
import com.quavimex.scanner.ocr.language.OcrLanguageInstallReceiver;
import com.quavimex.scanner.ocr.language.OcrLanguageDataStore;
import com.quavimex.scanner.scanner.OCRLanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OcrLanguageTest {

    /**
     * The application is shared by the tests and the screen, so preferences, files and broadcasts
     * written through it are the ones the activity sees.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open and read by row, status and click, so those helpers work only after open has
     * run.
     */
    private ListView list;

    private OCRLanguageActivity open(String downloadBaseUrl) throws InterruptedException {
        // The preference is committed synchronously before the activity is built, so the screen
        // reads the new base URL as it starts; the last test passes an empty string.
        context.getSharedPreferences("text_preferences", Context.MODE_PRIVATE).edit()
                .putString("download_base_url", downloadBaseUrl).commit();
        OCRLanguageActivity activity = Robolectric.buildActivity(OCRLanguageActivity.class,
                new Intent(context, OCRLanguageActivity.class)).setup().get();
        list = (ListView) activity.findViewById(R.id.language_list);
        // The adapter is set asynchronously, so this polls, idling the main looper, until it
        // appears; row and status would otherwise meet a null adapter.
        OcrRecognitionTest.waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    /**
     * Linear search by display text that returns -1 when no row matches; the first test relies on
     * this to show that a language is not offered.
     */
    private int row(String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((OcrLanguage) adapter.getItem(i)).getDisplayText().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private String status(String name) {
        // Builds a fresh row view from the adapter instead of reading an on-screen child, so it
        // reflects the adapter's current data even if the ListView has not laid out.
        TextView status = (TextView) list.getAdapter().getView(row(name), null, list).findViewById(R.id.language_status);
        return status.getText().toString();
    }

    private void click(String name) {
        int position = row(name);
        // performItemClick needs a view, a position and an id; the position is passed as the id
        // too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling lets work posted by the click, such as a dialog or a status change, run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays DownloadManager finishing the only download: its file (when given) and the broadcast. */
    private DownloadManager.Request completeDownload(int status, byte[] file) throws Exception {
        // Takes the id from the first row of an unfiltered query, so the helper assumes exactly
        // one download has been enqueued; assertTrue fails if there is none.
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = dm.query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        c.close();
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        // The status set on the shadow request is what the screen can read back for this download,
        // as success or failure.
        shadowRequest.setStatus(status);
        // With null no file is written, as for the failed download, where nothing should be
        // installed.
        if (file != null) {
            File destination = new File(shadowRequest.getDestination().getPath());
            // The destination's parent directory may not exist yet, so it is created before
            // writing.
            destination.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(destination);
            out.write(file);
            out.close();
        }
        // The broadcast carries the id so a receiver can match it to its request; idling
        // afterwards delivers it and runs whatever the receiver posts.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void downloadsAndDeletesALanguage() throws Exception {
        OCRLanguageActivity activity = open("http://127.0.0.1:8089/tessdata/");
        // English is reported installed before any download, while Arabic is not in the list at
        // all (row gives -1).
        assertEquals(activity.getString(R.string.ocr_language_installed), status("English"));
        assertEquals(activity.getString(R.string.ocr_language_not_installed), status("German"));
        assertEquals(-1, row("Arabic"));

        // A first tap on an uninstalled language starts a download, and the row shows downloading
        // at once.
        click("German");
        assertEquals(activity.getString(R.string.ocr_language_downloading), status("German"));
        DownloadManager.Request request = completeDownload(DownloadManager.STATUS_SUCCESSFUL, new byte[]{1, 2, 3});
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        // The enqueued URL is the base URL with the language's file name appended, here
        // deu.traineddata, and the title is the display name.
        assertEquals("http://127.0.0.1:8089/tessdata/deu.traineddata", shadowRequest.getUri().toString());
        assertEquals("German", shadowRequest.getTitle().toString());
        File installed = new File(OcrLanguageDataStore.getTessDataDir(context), "deu.traineddata");
        assertTrue(installed.exists());
        assertEquals(activity.getString(R.string.ocr_language_installed), status("German"));

        // A tap on an installed language opens a dialog instead of downloading; the view with id
        // engine_settings inside it deletes the file and closes the dialog.
        click("German");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.engine_settings).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(installed.exists());
        assertEquals(activity.getString(R.string.ocr_language_not_installed), status("German"));
    }

    @Test
    public void aFailedDownloadIsReportedAndLeavesTheLanguageNotInstalled() throws Exception {
        OCRLanguageActivity activity = open("http://127.0.0.1:8089/tessdata/");
        click("French");
        // A failed status with no file: the screen shows the access-denied message formatted with
        // the language name and leaves no fra.traineddata behind.
        completeDownload(DownloadManager.STATUS_FAILED, null);
        assertEquals(String.format(activity.getString(R.string.error_download_access_denied), "French"),
                ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.ocr_language_not_installed), status("French"));
        assertFalse(new File(OcrLanguageDataStore.getTessDataDir(context), "fra.traineddata").exists());
    }

    @Test
    public void leavingBeforeTheListIsLoadedLeavesNoReceiverBehind() throws Exception {
        // The list loads on AsyncTask's serial executor: held until the screen is gone.
        CountDownLatch leave = new CountDownLatch(1);
        // Occupies the serial executor until the latch opens, so the list-loading task queued
        // during setup cannot start before destroy.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                leave.await();
            } catch (InterruptedException e) {
            }
        });
        Robolectric.buildActivity(OCRLanguageActivity.class, new Intent(context, OCRLanguageActivity.class))
                .setup().pause().stop().destroy();
        // Releasing the latch lets the blocking task end, so the list load runs only after the
        // screen is gone.
        leave.countDown();
        CountDownLatch loaded = new CountDownLatch(1);
        // The serial executor runs tasks in order, so this marker runs only after the load task;
        // the 20 second wait bounds the test.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(20, TimeUnit.SECONDS));
        // Idling runs any main-thread callback the late load posted before the receiver check.
        shadowOf(Looper.getMainLooper()).idle();
        // A receiver registered by the late load after destroy would still be found here for
        // ACTION_INSTALL_FAILED.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(
                new Intent(OcrLanguageInstallReceiver.ACTION_INSTALL_FAILED)));
    }

    @Test
    public void englishAndLanguagesWithoutADownloadSourceOnlyGetANote() throws Exception {
        // An empty base URL means there is no download source, so German is shown as needing a
        // manual install.
        OCRLanguageActivity activity = open("");
        assertEquals(activity.getString(R.string.ocr_language_manual_install), status("German"));
        // The tap shows the manual-download description and enqueues no DownloadManager request.
        click("German");
        assertEquals(activity.getString(R.string.download_language_manually_description),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());

        // English shows the included note, and its eng.traineddata is present without any
        // download.
        click("English");
        assertEquals(activity.getString(R.string.language_included),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(new File(OcrLanguageDataStore.getTessDataDir(context), "eng.traineddata").exists());
    }
}

/*
 * Exercises the PDF viewer under Robolectric and supplies helpers the other viewer tests reuse.
 * makePdf writes real PDFs with PdfBox, storePdf saves a row keyed by album id, openStored starts
 * the viewer on a stored document, and tap clicks and then drains the main looper. The tests cover
 * page counting and swiping, the Wi-Fi transfer dialog and its server, a row whose file is gone,
 * PDFs handed over by content Uri, an unreadable handed-over PDF, and the email address flow. The
 * saved email address carries across screens within a test, which the last test relies on when it
 * opens a second viewer.
 */
package com.quavimex.scanner.viewers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavimex.scanner.db.bean.PdfDataDb;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.PdfViewActivity;
import com.quavimex.scanner.scanner.R;
import com.quavimex.scanner.scanner.ScanConstants;
import com.quavimex.scanner.scanner.manager.Settings;
import com.quavimex.scanner.scanner.manager.WifiSetting;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdfViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A PDF of the given number of pages, each a filled square of its own grey. */
    static File makePdf(File file, int pages) throws Exception {
        // PdfBox on Android needs its resource loader initialised before documents are built, so
        // every call does this first.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    // The grey level is i times 80: page 0 is black, page 1 is 80 and page 2 is
                    // 160, so the three pages used here differ.
                    cs.setNonStrokingColor(i * 80, i * 80, i * 80);
                    // A 300-point square with its corner at (100, 100) on the default page size.
                    cs.addRect(100, 100, 300, 300);
                    cs.fill();
                }
            }
            // Saving inside try-with-resources closes the document afterwards, even if the save
            // throws.
            doc.save(file);
        }
        return file;
    }

    /**
     * Returns the saved bean so callers can read its fields back.
     */
    static PdfDataDb storePdf(File file, String name, long albumId) {
        PdfDataDb pdf = new PdfDataDb();
        pdf.setMName(name);
        pdf.setMPath(file.getPath());
        pdf.setMCoverImage("");
        pdf.setMLinkAlbumId(albumId);
        DbUtils.savePdf(RuntimeEnvironment.getApplication(), pdf);
        return pdf;
    }

    /** As ScannerDocsFragment starts it. */
    static Activity openStored(long albumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewActivity.class);
        intent.putExtra("pdf_linkalbumid", albumId);
        return Robolectric.buildActivity(PdfViewActivity.class, intent).setup().get();
    }

    /** Taps a bound button; ButterKnife re-enables taps on the main looper, so it runs here. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void swipeLeft(View view) {
        // Down at 90% of the width, move to 50%, up at 10%, 100 ms apart on the middle row: a
        // leftward drag across 80% of the view, which must advance one page.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, view.getWidth() * 0.5f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
    }

    @Test
    public void storedPdfOpensOnPageOneAndSwipes() throws Exception {
        storePdf(makePdf(tmp.newFile("report.pdf"), 3), "report", 42L);
        Activity activity = openStored(42L);
        TextView counter = activity.findViewById(R.id.txt_counter_page);
        assertEquals("report", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        // The counter reads current page, a slash, then the total, with a trailing space.
        assertEquals("1 / 3 ", counter.getText().toString());

        View pdfView = activity.findViewById(R.id.pdf_view);
        // A zero width here would put every swipe coordinate at 0, so the gesture would not move.
        assertTrue(pdfView.getWidth() > 0);
        swipeLeft(pdfView);
        assertEquals("2 / 3 ", counter.getText().toString());

        // A long press must show the go2_cloud hint as a toast rather than start an upload.
        activity.findViewById(R.id.btn_pdf_cloud).performLongClick();
        assertEquals(activity.getString(R.string.go2_cloud), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiTransferShowsTheAddressUntilStopped() throws Exception {
        storePdf(makePdf(tmp.newFile("wifi.pdf"), 1), "wifi", 49L);
        Activity activity = openStored(49L);
        int port;
        // Binding port 0 lets the OS pick a free port; closing the probe frees it for the viewer's
        // server, which reads the port from WifiSetting.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        WifiSetting.setWifi(activity, String.valueOf(port));
        tap(activity.findViewById(R.id.btn_pdf_wifi));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String host = ((TextView) dialog.findViewById(R.id.wifi_server_line2)).getText().toString();
        // The dialog's second line must end in ":" plus the port, which ties the shown address to
        // the chosen port.
        assertTrue(host, host.endsWith(":" + port));
        // A successful connect shows the server is listening while the dialog is up.
        new Socket("127.0.0.1", port).close();

        dialog.findViewById(R.id.wifi_server_stop).performClick();
        assertFalse(dialog.isShowing());
        // After stop, the connection must be refused; reaching fail means the server kept
        // listening.
        try {
            new Socket("127.0.0.1", port).close();
            fail("server still answers");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void missingFileOffersToRemoveTheEntry() {
        storePdf(new File(tmp.getRoot(), "gone.pdf"), "gone", 43L);
        Activity activity = openStored(43L);
        // The missing-file dialog is already showing when the viewer opens, before any tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(DbUtils.getPdfsByAlbumId(activity, 43L).isEmpty());
    }

    @Test
    public void externalPdfIsRecordedOnceWithItsThumbnail() throws Exception {
        final File source = makePdf(tmp.newFile("handed.pdf"), 2);
        final Uri uri = Uri.parse("content://com.example.files/shared/handed.pdf");
        // The content Uri has no file behind it, so the shadow resolver serves source's bytes, and
        // a supplier hands out a fresh stream on each open so both loop rounds can read it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(source);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        });
        // Two opens of the same Uri must still leave only one row.
        for (int i = 0; i < 2; i++) {
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf");
            view.setClass(RuntimeEnvironment.getApplication(), PdfViewActivity.class);
            Activity activity = Robolectric.buildActivity(PdfViewActivity.class, view).setup().get();
            assertEquals("1 / 2 ", ((TextView) activity.findViewById(R.id.txt_counter_page)).getText().toString());
        }
        // The row is looked up at imports/handed.pdf under DEFAULT_PATH, the Uri's last segment,
        // so the handed-over PDF must have been copied there.
        List<PdfDataDb> rows = DbUtils.getPdfsByPath(RuntimeEnvironment.getApplication(),
                ScanConstants.DEFAULT_PATH + "/imports/handed.pdf");
        assertEquals(1, rows.size());
        PdfDataDb row = rows.get(0);
        assertEquals("handed.pdf", row.getMName());
        // The row points at a real file holding the handed-over PDF, not at the content Uri.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(row.getMPath()).toPath()));
        assertTrue(new File(row.getMCoverImage()).length() > 0);
    }

    @Test
    public void unreadableHandedPdfLeavesTheActionsIdle() {
        Uri uri = Uri.parse("content://com.example.files/shared/broken.pdf");
        // A single stream whose bytes are not a PDF, so the viewer has no document loaded.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream("not a pdf".getBytes()));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf");
        view.setClass(RuntimeEnvironment.getApplication(), PdfViewActivity.class);
        Activity activity = Robolectric.buildActivity(PdfViewActivity.class, view).setup().get();
        // Every action button is tapped, and none may start another activity or close the viewer.
        for (int id : new int[]{R.id.btn_pdf_print, R.id.btn_pdf_email, R.id.btn_pdf_cloud, R.id.btn_pdf_share, R.id.btn_pdf_wifi}) {
            tap(activity.findViewById(id));
        }
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emailAsksForTheAddressOnceThenSends() throws Exception {
        Settings.getEmailSetting().setEmail("");
        File pdf = makePdf(tmp.newFile("mail.pdf"), 1);
        storePdf(pdf, "mail", 44L);
        Activity activity = openStored(44L);
        tap(activity.findViewById(R.id.btn_pdf_email));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText address = dialog.findViewById(R.id.edit_txt_rename);
        // An invalid address must show the issue_email toast and start nothing.
        address.setText("not an address");
        dialog.findViewById(R.id.btn_done).performClick();
        assertEquals(activity.getString(R.string.issue_email), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        address.setText("me@example.com");
        dialog.findViewById(R.id.btn_done).performClick();
        assertSent(shadowOf(activity).getNextStartedActivity(), pdf);
        // The valid address is saved in Settings, which is why the second viewer below sends
        // without the dialog.
        assertEquals("me@example.com", Settings.getEmailSetting().getEmail());

        // Later taps, here on a new screen, send at once.
        Activity again = openStored(44L);
        tap(again.findViewById(R.id.btn_pdf_email));
        assertSent(shadowOf(again).getNextStartedActivity(), pdf);
    }

    /**
     * Checks the chooser's inner mail intent: exactly one recipient, PDF type, and the file's Uri
     * as the first entry of a stream list.
     */
    private static void assertSent(Intent started, File pdf) {
        Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"me@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("application/pdf", mail.getType());
        assertEquals(Uri.fromFile(pdf), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
    }
}

/*
 * Drives the PDF viewer's cloud-upload flow under Robolectric, with the upload results landing as
 * files in a temporary folder that the tests read back byte for byte. setUp writes a one-page PDF,
 * stores it as album 45 and points the scanner.cloud.dir property at that folder. Each upload
 * opens the viewer with open, taps the cloud button and a target in the chooser through
 * startUpload, and answers the SignInActivity screen through answerSignIn when the target asks for
 * one. awaitToast then waits for the result message. answerSignIn reads the next
 * started-for-result intent, so it must come after startUpload.
 */
package com.quavimex.scanner.viewers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.quavimex.scanner.db.bean.PdfDataDb;
import com.quavimex.scanner.scanner.BaseCloudActivity;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.PdfViewActivity;
import com.quavimex.scanner.scanner.R;
import com.quavimex.scanner.scanner.managerdb.ManagerUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.cloud.SignInActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudUploadTest {
    /**
     * A fresh folder per test, so cloud files and the source PDF from one test never carry into
     * the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File cloudRoot;
    private File doc;
    private byte[] bytes;

    @Before
    public void setUp() throws Exception {
        cloudRoot = tmp.newFolder("clouds");
        // Set before any activity opens, so uploads land under cloudRoot, the same folder the
        // assertions resolve landed paths against.
        System.setProperty("scanner.cloud.dir", cloudRoot.getPath());
        doc = PdfViewTest.makePdf(tmp.newFile("doc.pdf"), 1);
        // Kept in memory so every landed copy can be compared with the exact source bytes, even
        // after the source file is deleted later in the test.
        bytes = Files.readAllBytes(doc.toPath());
        // Album id 45 is the key that open(45L) passes as pdf_linkalbumid to find this row.
        PdfViewTest.storePdf(doc, "doc", 45L);
    }

    /** The stored PDF in its viewer, as the PDFs tab opens it. */
    private ActivityController<? extends BaseCloudActivity> open(long albumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewActivity.class);
        intent.putExtra("pdf_linkalbumid", albumId);
        // setup() runs create, start and resume, so the viewer's buttons are bound and clickable
        // when this returns.
        return Robolectric.buildActivity(PdfViewActivity.class, intent).setup();
    }

    private void startUpload(BaseCloudActivity host, int cloudButton) {
        // tap idles the main looper after the click, so the chooser dialog exists and is the
        // latest dialog on the next line.
        PdfViewTest.tap(host.findViewById(R.id.btn_pdf_cloud));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(cloudButton).performClick();
    }

    /** Answers the stand-in sign-in screen the cloud opened, as the user would, and returns to the host. */
    private void answerSignIn(ActivityController<? extends BaseCloudActivity> host, boolean signIn) {
        // Consumes the started intent, so a later check with no new upload sees null; the
        // assertion fails if the cloud started any other screen.
        ShadowActivity.IntentForResult started = shadowOf(host.get()).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        screen.findViewById(signIn ? android.R.id.button1 : android.R.id.button2).performClick();
        // Pausing and then resuming the host around receiveResult lets the answer arrive while the
        // host is away, as it would after returning from another screen.
        host.pause();
        // A negative request code means the screen was started without expecting a result, so
        // nothing is delivered back.
        if (started.requestCode >= 0) {
            ShadowActivity s = shadowOf(screen);
            shadowOf(host.get()).receiveResult(started.intent, s.getResultCode(), s.getResultIntent());
        }
        host.resume();
    }

    private String awaitToast() throws InterruptedException {
        // Polls at most 100 times with 50 ms sleeps, about five seconds in all, and idles the main
        // looper each round so a toast posted from background work gets shown; returns null if
        // none appears.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void uploadToEachCloudLandsInItsFolder() throws Exception {
        // The three arrays line up by index: button i must toast "Uploaded to " plus names[i] and
        // write the file at landed[i] under cloudRoot.
        int[] buttons = {R.id.cloud_dropbox, R.id.cloud_google_drive, R.id.cloud_evernote, R.id.cloud_box, R.id.cloud_onedrive};
        String[] names = {"Dropbox", "Google Drive", "Evernote", "Box", "OneDrive"};
        String[] landed = {"dropbox/Pdf/doc.pdf", "gdrive/Scanner Pro/doc.pdf", "evernote/Pdf-doc.pdf", "box/doc.pdf", "onedrive/doc.pdf"};
        ActivityController<? extends BaseCloudActivity> host = open(45L);
        for (int i = 0; i < buttons.length; i++) {
            // Cleared each round so awaitToast waits for this upload's message rather than
            // returning the previous one at once.
            ShadowToast.reset();
            startUpload(host.get(), buttons[i]);
            answerSignIn(host, true);
            assertEquals("Uploaded to " + names[i], awaitToast());
            // The landed path doubles as the assertion message, so a failure names the target that
            // went wrong.
            assertArrayEquals(landed[i], bytes, Files.readAllBytes(new File(cloudRoot, landed[i]).toPath()));
        }
        // Signed in now: a second upload goes straight through.
        ShadowToast.reset();
        startUpload(host.get(), R.id.cloud_box);
        // No sign-in screen was started, which shows the earlier sign-in still holds for this
        // host.
        assertEquals(null, shadowOf(host.get()).getNextStartedActivityForResult());
        assertEquals("Uploaded to Box", awaitToast());

        // Drive takes any title: an album's PDF under the album's default name, which holds the date's slashes
        Context app = RuntimeEnvironment.getApplication();
        // Saves a blank 40 by 60 picture as a new album and builds a 595 by 842 PDF from it; the
        // next assertion requires the PDF's name to start with Scan- and contain a slash.
        long album = ManagerUtil.savePictureFromBitmap(app, Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888), 0);
        ManagerUtil.createPdfFromAlbum(app, DbUtils.getAlbumsByOnlyId(app, album).get(0), null, 595, 842, "");
        PdfDataDb pdf = DbUtils.getPdfsByAlbumId(app, album).get(0);
        assertTrue(pdf.getMName(), pdf.getMName().startsWith("Scan-") && pdf.getMName().contains("/"));
        ShadowToast.reset();
        // A second viewer on the new album; it uploads with no sign-in step because the target was
        // signed into earlier in this test.
        startUpload(open(album).get(), R.id.cloud_google_drive);
        assertEquals("Uploaded to Google Drive", awaitToast());
        // The expected path treats the slash in the name as a folder separator, so the copy is
        // looked for one folder deeper under Scanner Pro.
        assertArrayEquals(Files.readAllBytes(new File(pdf.getMPath()).toPath()),
                Files.readAllBytes(new File(cloudRoot, "gdrive/Scanner Pro/" + pdf.getMName() + ".pdf").toPath()));

        // A document gone from disk since its viewer opened fails on Drive, and the copy there stays whole.
        assertTrue(doc.delete());
        ShadowToast.reset();
        startUpload(host.get(), R.id.cloud_google_drive);
        assertEquals("Upload to Google Drive failed", awaitToast());
        assertArrayEquals(bytes, Files.readAllBytes(new File(cloudRoot, "gdrive/Scanner Pro/doc.pdf").toPath()));
    }

    @Test
    public void cancelledSignInReportsFailure() throws Exception {
        ActivityController<? extends BaseCloudActivity> host = open(45L);
        // Declining on the sign-in screen must end in the failure toast and leave no file in the
        // target's folder.
        startUpload(host.get(), R.id.cloud_evernote);
        answerSignIn(host, false);
        assertEquals("Upload to Evernote failed", awaitToast());
        assertFalse(new File(cloudRoot, "evernote/Pdf-doc.pdf").exists());
    }
}

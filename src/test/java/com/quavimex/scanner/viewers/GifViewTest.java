/*
 * Checks the GIF viewer under Robolectric in three cases: a stored row whose file is missing,
 * files handed over by a VIEW intent, and the email and share actions. makeGif writes a real
 * two-colour GIF with ImageIO, and storeGif saves a database row keyed by album id. openStored and
 * openHandedOver start the activity fully set up, in the two ways it is reached. The email test
 * borrows PdfViewTest.tap, which idles the main looper after clicking.
 */
package com.quavimex.scanner.viewers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.quavimex.scanner.db.bean.GifDataDb;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.GifViewActivity;
import com.quavimex.scanner.scanner.PhotoPreviewActivity;
import com.quavimex.scanner.scanner.R;
import com.quavimex.scanner.scanner.manager.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GifViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File makeGif(String name) throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // The left half, where x is below 20, is red and the right half is blue, giving the
        // encoder real content rather than one flat colour.
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) image.setRGB(x, y, x < 20 ? 0xFF0000 : 0x0000FF);
        File file = tmp.newFile(name);
        // ImageIO.write returns false when no writer handles the format, so this stops the test
        // early instead of leaving an empty file.
        assertTrue(ImageIO.write(image, "gif", file));
        return file;
    }

    private static void storeGif(File file, String name, long albumId) {
        GifDataDb gif = new GifDataDb();
        gif.setMName(name);
        gif.setMPath(file.getPath());
        // An empty cover path; the handed-over case checks separately that a real cover file gets
        // written.
        gif.setMCoverImage("");
        gif.setMLinkAlbumId(albumId);
        DbUtils.saveGif(RuntimeEnvironment.getApplication(), gif);
    }

    /** As ScannerGifFragment starts it. */
    private static Activity openStored(long albumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GifViewActivity.class);
        intent.putExtra("gif_linkalbumid", albumId);
        return Robolectric.buildActivity(GifViewActivity.class, intent).setup().get();
    }

    private static Activity openHandedOver(Uri uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, uri);
        // setClass pins the target, so the intent reaches the viewer with only the data Uri saying
        // which file to show.
        view.setClass(RuntimeEnvironment.getApplication(), GifViewActivity.class);
        return Robolectric.buildActivity(GifViewActivity.class, view).setup().get();
    }

    @Test
    public void missingFileOffersToRemoveTheEntry() {
        // The file is named but never created, so the stored row points at nothing on disk.
        storeGif(new File(tmp.getRoot(), "gone.gif"), "gone", 47L);
        Activity activity = openStored(47L);
        // Confirming the dialog must finish the activity with RESULT_CANCELED and delete the row
        // for album 47.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(DbUtils.getGifsByAlbumId(activity, 47L).isEmpty());
    }

    @Test
    public void handedOverGifIsRecordedOnceAndPicturesGoToThePreview() throws Exception {
        File gif = makeGif("shared.gif");
        openHandedOver(Uri.fromFile(gif));
        // Opening the same file a second time must not add a row; a duplicate insert would make
        // the count below 2.
        openHandedOver(Uri.fromFile(gif));
        List<GifDataDb> rows = DbUtils.getGifsByPath(RuntimeEnvironment.getApplication(), gif.getPath());
        assertEquals(1, rows.size());
        // The recorded cover must exist as a non-empty file.
        assertTrue(new File(rows.get(0).getMCoverImage()).length() > 0);

        // An empty file whose extension is in capitals; the viewer must pass its Uri unchanged to
        // PhotoPreviewActivity and close itself.
        Uri picture = Uri.fromFile(tmp.newFile("photo.JPG"));
        Activity activity = openHandedOver(picture);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(picture, next.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emailAndShareSendTheGifAsAGif() throws Exception {
        // Clearing the saved address makes the first email tap open the address dialog.
        Settings.getEmailSetting().setEmail("");
        File file = makeGif("mail.gif");
        storeGif(file, "mail", 48L);
        Activity activity = openStored(48L);
        PdfViewTest.tap(activity.findViewById(R.id.pdf_email));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_txt_rename)).setText("me@example.com");
        dialog.findViewById(R.id.btn_done).performClick();
        // The started intent is a chooser, and EXTRA_INTENT holds the mail intent that the asserts
        // actually inspect.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("me@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("image/gif", mail.getType());

        PdfViewTest.tap(activity.findViewById(R.id.pdf_share));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", share.getType());
        // Share must carry the stored file's own Uri as its single stream.
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

/*
 * Exercises the album storage jobs under Robolectric and checks both the database rows and the
 * files they point at. albumOfThree builds a red, green and blue album, and each test builds its
 * own. Each test then runs one job on that album: PDF export, GIF export, import, filter and OCR
 * with cover refresh, row deletion, or sharing. The tests read PDFs back with PDFBox and GIFs with
 * the JDK's ImageIO. Pictures are compared by position against COLOURS, which relies on DbUtils
 * listing an album's pictures in save order. The GIF setting is one shared object that a test
 * changes, so @After puts its defaults back.
 */
package com.quavimex.scanner.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.GifDataDb;
import com.quavimex.scanner.db.bean.PdfDataDb;
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.opencvcamera.prodlg.ACProgressFlower;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.gif.GifPreviewProgressListener;
import com.quavimex.scanner.scanner.gif.GifProgressListener;
import com.quavimex.scanner.scanner.manager.GifSetting;
import com.quavimex.scanner.scanner.manager.PdfSetting;
import com.quavimex.scanner.scanner.manager.Settings;
import com.quavimex.scanner.scanner.managerdb.ManagerUtil;
import com.quavimex.scanner.scanner.pdf.Hocr2Pdf;
import com.quavimex.scanner.scanner.util.ScanUtil;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The storage jobs through ManagerUtil's public calls, as the screens make them. */
@RunWith(RobolectricTestRunner.class)
public class AlbumStorageTest {
    /**
     * Index i is the colour of the album's i-th saved picture, and the tests compare against this
     * order.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The GIF setting is one object for the whole run: put its defaults back for later tests. */
    @After
    public void restoreGifSetting() {
        // Each changed field is copied back from a fresh instance. The width goes through its
        // setter.
        GifSetting defaults = new GifSetting();
        GifSetting gif = Settings.getGifSetting();
        gif.mFPS = defaults.mFPS;
        gif.mRepeatTime = defaults.mRepeatTime;
        gif.mBackground = defaults.mBackground;
        gif.setmDefaultWidth(defaults.mDefaultWidth);
    }

    private static Bitmap picture(int w, int h, int colour) {
        // A solid ARGB_8888 picture of one colour, so any sampled pixel shows which picture it
        // came from.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    /** A new album from the first picture, then two more added to it (ids are milliseconds). */
    private AlbumDataDb albumOfThree() throws InterruptedException {
        // Album id 0 asks for a new album. The first save returns the new id, which is then passed
        // to the next two saves, and each of those must return that same id.
        long albumId = 0;
        for (int colour : COLOURS) {
            long id = ManagerUtil.savePictureFromBitmap(ctx, picture(200, 300, colour), albumId);
            albumId = albumId == 0 ? id : albumId;
            assertEquals(albumId, id);
            // Three milliseconds between saves, so no two pictures get the same clock reading.
            Thread.sleep(3);
        }
        // The album is read back after all three saves, so its count and sizes include every
        // picture.
        return DbUtils.getAlbumsByOnlyId(ctx, albumId).get(0);
    }

    @Test
    public void savingThreePicturesGivesOneAlbumOfThree() throws Exception {
        AlbumDataDb album = albumOfThree();
        assertEquals(1, DbUtils.getAlbumsByOnlyId(ctx, album.getMOnlyId()).size());
        assertEquals(3, (int) album.getMPicNum());
        assertTrue(new File(album.getMCoverImage()).isFile());
        List<PicDataDb> pics = DbUtils.getPicsByParentId(ctx, album.getMOnlyId());
        assertEquals(3, pics.size());
        long total = 0;
        for (int i = 0; i < 3; i++) {
            PicDataDb pic = pics.get(i);
            File file = new File(pic.getMPath());
            assertTrue(file.isFile());
            // The stored size of each picture equals its file's length. Their sum must equal the
            // album's total size.
            assertEquals(file.length(), (long) pic.getMSize());
            // Each picture also records a second file, in extra data 1, which must exist on disk.
            assertTrue(new File(pic.getExtraData1()).isFile());
            Bitmap back = BitmapFactory.decodeFile(pic.getMPath());
            assertEquals(200, back.getWidth());
            // Masking with 0xF0F0F0 drops alpha and the low four bits of each channel, so small
            // encoding drift still matches. For example, 0xF80302 and 0xFF0000 both become
            // 0xF00000.
            assertEquals(COLOURS[i] & 0xF0F0F0, back.getPixel(100, 150) & 0xF0F0F0);
            total += pic.getMSize();
        }
        assertEquals(total, (long) album.getMTotalSize());
    }

    @Test
    public void pdfHasOnePagePerPictureAtThePaperSizeWithTheFooter() throws Exception {
        AlbumDataDb album = albumOfThree();
        PicDataDb second = DbUtils.getPicsByParentId(ctx, album.getMOnlyId()).get(1);
        // Filter 2 with a 100x50 grey image gives the second picture a width that is easy to tell
        // apart in the PDF.
        second.setMFilter(2);
        ManagerUtil.saveFilterEffect(ctx, second, picture(100, 50, Color.GRAY));
        // A5 is 420 by 595 points, the media box checked below.
        PdfSetting.setSize(ctx, "A5");
        PdfSetting.setFoot(ctx, "Made (here)");

        final List<Integer> pages = new ArrayList<Integer>();
        ManagerUtil.createPdfFromAlbum(ctx, album, new Hocr2Pdf.PDFProgressListener() {
            @Override
            public void onPdfProgress(int page) {
                pages.add(page);
            }
        }, PdfSetting.getPaperWidth(ctx), PdfSetting.getPaperHeight(ctx), PdfSetting.getFoot(ctx));

        // Progress reports one page at a time, counting from 1.
        assertEquals("[1, 2, 3]", pages.toString());
        List<PdfDataDb> rows = DbUtils.getPdfsByAlbumId(ctx, album.getMOnlyId());
        assertEquals(1, rows.size());
        File pdf = new File(rows.get(0).getMPath());
        assertEquals(pdf.length(), (long) rows.get(0).getMSize());
        // try-with-resources closes the PDF even when an assertion fails inside.
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(3, doc.getNumberOfPages());
            int[] imageWidths = new int[3];
            for (int i = 0; i < 3; i++) {
                PDPage page = doc.getPage(i);
                assertEquals(420f, page.getMediaBox().getWidth(), 0.01f);
                assertEquals(595f, page.getMediaBox().getHeight(), 0.01f);
                // The first image on each page is taken to be its picture, and its pixel width
                // tells which source was used.
                COSName name = page.getResources().getXObjectNames().iterator().next();
                imageWidths[i] = ((PDImageXObject) page.getResources().getXObject(name)).getWidth();
            }
            // the filtered copy stands in for the second picture
            assertArrayEquals(new int[] {200, 100, 200}, imageWidths);
            String text = new PDFTextStripper().getText(doc);
            // Parentheses are escaped for the regex. A limit of -1 keeps trailing empty pieces, so
            // pieces minus one counts the footers even when one ends the text: "xMade (here)"
            // gives ["x", ""], so one footer.
            assertEquals(3, text.split("Made \\(here\\)", -1).length - 1);
        }
    }

    @Test
    public void gifHasOneFramePerPictureWithTheSetDelayRepeatAndBackground() throws Exception {
        AlbumDataDb album = albumOfThree();
        GifSetting gif = Settings.getGifSetting();
        gif.mDefaultWidth = 90;
        gif.mDefaultHeight = 120;
        gif.mRepeatTime = 3;
        gif.SetGifBackground("black");
        // 4 frames per second gives a delay of 25, since GIF delays count hundredths of a second.
        gif.setFPS(4);

        final List<String> preview = new ArrayList<String>();
        // Preview frames are written as files at the requested 90x120 size, one per picture.
        List<String> frames = ManagerUtil.makePreviewImages(ctx, album, 90, 120,
                new GifPreviewProgressListener() {
                    @Override
                    public void onGifPreviewProgress(int progress, int max) {
                        preview.add(progress + "/" + max);
                    }

                    @Override
                    public void onGifPreviewFinished() {
                        preview.add("done");
                    }
                });
        // Progress reports 0/3 before the first frame and 3/3 after the last, then finishes.
        assertEquals("[0/3, 1/3, 2/3, 3/3, done]", preview.toString());
        assertEquals(3, frames.size());
        Bitmap first = BitmapFactory.decodeFile(frames.get(0));
        assertEquals(90, first.getWidth());
        assertEquals(120, first.getHeight());

        final List<String> progress = new ArrayList<String>();
        ManagerUtil.createGifFromAlbum(ctx, album, gif.mDefaultWidth, gif.mDefaultHeight,
                gif.mDefaultWidth, gif.mDefaultHeight, new GifProgressListener() {
                    @Override
                    public void onGifProgress(int p, int max) {
                        progress.add(p + "/" + max);
                    }

                    @Override
                    public void onGifProgressFinished() {
                        progress.add("done");
                    }
                });
        assertEquals("[0/3, 1/3, 2/3, 3/3, done]", progress.toString());

        List<GifDataDb> rows = DbUtils.getGifsByAlbumId(ctx, album.getMOnlyId());
        assertEquals(1, rows.size());
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(rows.get(0).getMPath()))) {
            reader.setInput(in);
            // Passing true makes the reader scan the whole stream to count its frames.
            assertEquals(3, reader.getNumImages(true));
            // The logical screen descriptor holds the canvas size, which must match the set
            // 90x120.
            Element screen = child(reader.getStreamMetadata()
                    .getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            assertEquals("90", screen.getAttribute("logicalScreenWidth"));
            assertEquals("120", screen.getAttribute("logicalScreenHeight"));
            for (int i = 0; i < 3; i++) {
                Node tree = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                assertEquals("25", child(tree, "GraphicControlExtension").getAttribute("delayTime"));
                // Only the first frame carries the NETSCAPE loop block. Its bytes are sub-block 1
                // followed by a 16-bit little-endian loop count of 3, matching mRepeatTime.
                if (i == 0) {
                    IIOMetadataNode app = (IIOMetadataNode) child(child(tree,
                            "ApplicationExtensions"), "ApplicationExtension");
                    assertEquals("NETSCAPE", app.getAttribute("applicationID"));
                    assertArrayEquals(new byte[] {1, 3, 0}, (byte[]) app.getUserObject());
                }
                BufferedImage frame = reader.read(i);
                // an 80x120 frame centred on the 90x120 canvas, black at the sides
                assertEquals(0x000000, frame.getRGB(1, 60) & 0xFFFFFF);
                // A 200x300 picture scaled to 120 high is 80 wide, leaving 5 black pixels on each
                // side. So x=1 falls in the border and x=45 falls on the picture.
                assertEquals(COLOURS[i] & 0xFFFFFF, frame.getRGB(45, 60) & 0xFFFFFF);
            }
        }
    }

    /**
     * Returns the first direct child with that node name, not a deeper descendant, or null when
     * there is none.
     */
    private static Element child(Node parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    @Test
    public void importingAFileAddsItToTheGivenAlbum() throws Exception {
        AlbumDataDb album = albumOfThree();
        File png = new File(ctx.getCacheDir(), "import.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture(64, 48, Color.YELLOW).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The import returns the album it joined, which is the id it was given.
        assertEquals((long) album.getMOnlyId(),
                ManagerUtil.importPictureFile(ctx, png.getPath(), album.getMOnlyId()));

        album = DbUtils.getAlbumsByOnlyId(ctx, album.getMOnlyId()).get(0);
        assertEquals(4, (int) album.getMPicNum());
        List<PicDataDb> pics = DbUtils.getPicsByParentId(ctx, album.getMOnlyId());
        assertEquals(4, pics.size());
        // The imported picture is listed fourth, after the three saved ones.
        PicDataDb imported = pics.get(3);
        assertEquals(64, (int) imported.getMWidth());
        assertEquals(48, (int) imported.getMHeight());
        // A byte-for-byte match means the file was copied as it is, not decoded and encoded again.
        assertArrayEquals(Files.readAllBytes(png.toPath()),
                Files.readAllBytes(new File(imported.getMPath()).toPath()));
    }

    @Test
    public void coverComesFromTheFirstPicturesFilterAndOcrTextIsStored() throws Exception {
        AlbumDataDb album = albumOfThree();
        PicDataDb first = DbUtils.getPicsByParentId(ctx, album.getMOnlyId()).get(0);
        first.setMFilter(1);
        // The first picture's filtered copy is all black, so a cover taken from it can be told
        // apart from the red original.
        ManagerUtil.saveFilterEffect(ctx, first, picture(200, 300, Color.BLACK));
        ManagerUtil.saveOcrResult(ctx, first, "<p>text</p>");
        // The old path is kept to show that updating the cover writes a new file.
        String oldCover = album.getMCoverImage();

        ManagerUtil.updateAlbumCover(ctx, album);

        album = DbUtils.getAlbumsByOnlyId(ctx, album.getMOnlyId()).get(0);
        assertFalse(oldCover.equals(album.getMCoverImage()));
        Bitmap cover = BitmapFactory.decodeFile(album.getMCoverImage());
        // Masking with 0xE0E0E0 lets each channel be at most 31, so the cover's centre must be
        // near black.
        assertEquals(0, cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2) & 0xE0E0E0);
        first = DbUtils.getPicsByParentId(ctx, album.getMOnlyId()).get(0);
        // OCR text is kept in a file whose path is stored on the picture, and it reads back
        // unchanged as UTF-8.
        assertEquals("<p>text</p>", new String(Files.readAllBytes(new File(first.getMOcrPath()).toPath()), "UTF-8"));
    }

    @Test
    public void deletingOnePdfOrGifRowLeavesTheAlbumsOthers() throws Exception {
        AlbumDataDb album = albumOfThree();
        long id = album.getMOnlyId(), t = System.currentTimeMillis();
        // A null first argument leaves the key for the database to assign. The last argument is
        // the album id that the rows are listed by.
        PdfDataDb pdf1 = new PdfDataDb(null, true, "a", "pwd", "/a.pdf", "", "", "", "", "", t, t, t, 1L, id);
        PdfDataDb pdf2 = new PdfDataDb(null, true, "b", "pwd", "/b.pdf", "", "", "", "", "", t, t, t, 1L, id);
        GifDataDb gif1 = new GifDataDb(null, true, "a", "pwd", "/a.gif", "", "", "", "", t, t, t, 1L, id);
        GifDataDb gif2 = new GifDataDb(null, true, "b", "pwd", "/b.gif", "", "", "", "", t, t, t, 1L, id);
        DbUtils.savePdf(ctx, pdf1);
        DbUtils.savePdf(ctx, pdf2);
        DbUtils.saveGif(ctx, gif1);
        DbUtils.saveGif(ctx, gif2);

        DbUtils.deletePdf(ctx, pdf1);
        DbUtils.deleteGif(ctx, gif2);

        List<PdfDataDb> pdfs = DbUtils.getPdfsByAlbumId(ctx, album.getMOnlyId());
        assertEquals(1, pdfs.size());
        // pdf2.getId() is the key filled in when the row was saved, so this checks that the other
        // row is the one that stayed.
        assertEquals(pdf2.getId(), pdfs.get(0).getId());
        List<GifDataDb> gifs = DbUtils.getGifsByAlbumId(ctx, album.getMOnlyId());
        assertEquals(1, gifs.size());
        assertEquals(gif1.getId(), gifs.get(0).getId());
    }

    @Test
    public void sharingAnAlbumSendsACopyOfEachPictureBehindTheProgressHud() throws Exception {
        AlbumDataDb album = albumOfThree();
        // A bare activity is enough to host the HUD and to record the share intent.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ACProgressFlower hud = new ACProgressFlower.Builder(activity).setClockwise()
                .setPrimaryColor(0xF8F9FC).setSecondaryColor(0x6E6F79).build();

        // The lines below read the result at once, so shareAlbum has finished and hidden its HUD
        // by the time it returns.
        ScanUtil.shareAlbum(activity, hud, album);

        assertFalse(hud.isShowing());
        Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<Uri> streams = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, streams.size());
        List<PicDataDb> pics = DbUtils.getPicsByParentId(ctx, album.getMOnlyId());
        for (int i = 0; i < 3; i++) {
            // Streams are compared in album order. Each must hold the same bytes as its picture,
            // read through the stream's path.
            assertArrayEquals(Files.readAllBytes(new File(pics.get(i).getMPath()).toPath()),
                    Files.readAllBytes(new File(streams.get(i).getPath()).toPath()));
        }
    }
}

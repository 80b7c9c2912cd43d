/*
 * Each test stores a free port through WifiSetting and copies the assets to disk in setUp, then
 * starts a server and reads it back over loopback with get, which returns status and body. The
 * listener records its callbacks in calls, so tests can check their order. A successful start
 * gives showProgress then success with the name and host, and a taken port gives showProgress then
 * hideProgress. Files are written under ScanConstants.DEFAULT_PATH with matching database rows,
 * and tearDown stops the server after every test.
 */
package com.quavimex.scanner.webserver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.GifDataDb;
import com.quavimex.scanner.db.bean.PdfDataDb;
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.ScanConstants;
import com.quavimex.scanner.scanner.manager.WifiSetting;
import com.quavimex.scanner.scanner.util.CreateWebServerListener;
import com.quavimex.scanner.uil.utils.IoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the Wi-Fi transfer server through WebserverFacade, as the album menu and the PDF and GIF
 * viewers do, and fetches its pages and files over loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTransferTest {
    private Activity activity;
    private int port;
    /**
     * Callback names in arrival order; the assertions read them by index.
     */
    private final List<String> calls = new ArrayList<>();
    private final CreateWebServerListener listener = new CreateWebServerListener() {
        public void showProgress() { calls.add("showProgress"); }
        public void hideProgress() { calls.add("hideProgress"); }
        // Records the name and host, so tests can match the host string that the start call
        // returned.
        public void onCreateSuccess(String name, String ssid, String host) { calls.add("success " + name + " " + host); }
    };

    @Before
    public void setUp() throws IOException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 asks the OS for a free port, and the probe closes before the server binds it.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        WifiSetting.setWifi(activity, String.valueOf(port));
        // What ScannerActivity does when ActivityResourceEvent arrives.
        IoUtils.copyAssetsToDisk(activity);
    }

    @After
    public void tearDown() {
        // Runs after every test, including one that fails midway, so no server is left holding its
        // port.
        WebserverFacade.stopServer();
    }

    @Test
    public void albumPageServesPicturesOcrPageAndZip() throws Exception {
        // The pictures get ids 1001 and 1002 under album 1000, stored as 1001.km and 1002.km.
        long albumId = 1000;
        File pic1 = writePicture(albumId + 1, Color.RED, albumId);
        File pic2 = writePicture(albumId + 2, Color.BLUE, albumId);
        // OCR output for the second picture, named by its id: 1002.html.
        File ocr = new File(ScanConstants.DEFAULT_PATH + "/ocrresult/" + (albumId + 2) + ".html");
        ocr.getParentFile().mkdirs();
        Files.write(ocr.toPath(), "<p>scanned text</p>".getBytes(StandardCharsets.UTF_8));
        // The page check below expects OCR-Trip-2.html, so get(1) must be the picture with id
        // 1002.
        PicDataDb second = DbUtils.getPicsByParentId(activity, albumId).get(1);
        second.setMOcrPath(ocr.getPath());
        DbUtils.updatePic(activity, second);
        AlbumDataDb album = new AlbumDataDb();
        album.setMName("Trip");
        album.setMFolderName("Trip");
        album.setMCoverImage(pic1.getPath());
        album.setMOnlyId(albumId);
        album.setMCreateTime(albumId);
        album.setMPicNum(2);
        DbUtils.saveAlbum(activity, album);

        // The start call returns "host:port" and reports showProgress and then success, in that
        // order.
        String host = WebserverFacade.startAlbumServer(activity, album, listener);
        assertTrue(host, host.endsWith(":" + port));
        assertEquals("showProgress", calls.get(0));
        assertEquals("success Trip " + host, calls.get(1));

        String page = new String(get("/").body, StandardCharsets.UTF_8);
        // The page lists the pictures by album name as Trip-1.jpg and Trip-2.jpg, and the OCR page
        // as OCR-Trip-2.html, even though the files on disk are named by id.
        assertTrue(page.contains("Trip-1.jpg") && page.contains("Trip-2.jpg") && page.contains("OCR-Trip-2.html"));
        Map<String, File> expected = new HashMap<>();
        expected.put("/pics/" + pic1.getName(), pic1);
        expected.put("/pics/" + pic2.getName(), pic2);
        expected.put("/ocrresult/" + ocr.getName(), ocr);
        expected.put("/logo.png", new File(ScanConstants.DEFAULT_PATH + "/html/logo.png"));
        // Null marks a link that must answer 200 but whose body is checked separately below as a
        // zip.
        expected.put("/zips/Trip.zip", null);
        // The page must link exactly these paths, no more and no fewer; links keeps only same-port
        // URLs, so outside links don't count.
        assertEquals(new TreeSet<>(expected.keySet()), links(page));
        for (Map.Entry<String, File> link : expected.entrySet()) {
            Reply reply = get(link.getKey());
            assertEquals(link.getKey(), 200, reply.status);
            if (link.getValue() != null) {
                assertArrayEquals(link.getKey(), Files.readAllBytes(link.getValue().toPath()), reply.body);
            }
        }

        Map<String, byte[]> zipped = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(get("/zips/Trip.zip").body))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                zipped.put(e.getName(), readAll(zip));
            }
        }
        // The zip entries are named by id with .png, even though the source files end in .km and
        // hold JPEG bytes; the bytes must be unchanged.
        assertArrayEquals(Files.readAllBytes(pic1.toPath()), zipped.get((albumId + 1) + ".png"));
        assertArrayEquals(Files.readAllBytes(pic2.toPath()), zipped.get((albumId + 2) + ".png"));

        // Unknown files get an error status, and the server keeps answering afterwards.
        assertEquals(404, get("/pics/missing.km").status);
        assertEquals(404, get("/docs/missing.pdf").status);
        assertEquals(404, get("/missing.css").status);
        assertEquals(200, get("/index.html").status);

        WebserverFacade.stopServer();
        // Binding the same port succeeds only if stopServer released it.
        new ServerSocket(port).close();
    }

    @Test
    public void pdfAndGifPagesServeTheirFile() throws Exception {
        // The file is named 2001, matching the createTime set below, and the page must link it as
        // /docs/2001.pdf.
        File pdfFile = new File(ScanConstants.DEFAULT_PATH + "/docs/2001.pdf");
        writeBytes(pdfFile, "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        PdfDataDb pdf = new PdfDataDb();
        pdf.setMName("Invoice");
        pdf.setMPath(pdfFile.getPath());
        pdf.setMCoverImage("");
        pdf.setMCreateTime(2001L);
        DbUtils.savePdf(activity, pdf);
        String host = WebserverFacade.startPdfServer(activity, pdf, listener);
        // Index 1 is this start's success, after showProgress at index 0.
        assertEquals("success Invoice " + host, calls.get(1));
        checkSingleFilePage("Invoice.pdf", "/docs/2001.pdf", pdfFile);

        File gifFile = new File(ScanConstants.DEFAULT_PATH + "/gifs/3001.gif");
        writeBytes(gifFile, "GIF89a".getBytes(StandardCharsets.US_ASCII));
        GifDataDb gif = new GifDataDb();
        gif.setMName("Loop");
        gif.setMPath(gifFile.getPath());
        gif.setMCoverImage("");
        gif.setMCreateTime(3001L);
        DbUtils.saveGif(activity, gif);
        // Starting again replaces the running server on the same port.
        host = WebserverFacade.startGifServer(activity, gif, listener);
        assertEquals("success Loop " + host, calls.get(3));
        checkSingleFilePage("Loop.gif", "/gifs/3001.gif", gifFile);
    }

    @Test
    public void busyPortHidesProgressAndGivesNoHost() throws Exception {
        GifDataDb gif = new GifDataDb();
        gif.setMName("Loop");
        // No file is written: the busy port is the only failure under test.
        gif.setMPath(ScanConstants.DEFAULT_PATH + "/gifs/1.gif");
        gif.setMCreateTime(1L);
        // Holding the port open makes the server's bind fail, and the start must return an empty
        // host.
        try (ServerSocket busy = new ServerSocket(port)) {
            assertEquals("", WebserverFacade.startGifServer(activity, gif, listener));
        }
        // On failure the listener gets hideProgress and no success call.
        assertEquals("[showProgress, hideProgress]", calls.toString());
    }

    private void checkSingleFilePage(String name, String link, File file) throws IOException {
        String page = new String(get("/").body, StandardCharsets.UTF_8);
        // The page text is the assertion message, so a failure shows what was served.
        assertTrue(page, page.contains(name));
        assertTrue(links(page).contains(link));
        assertArrayEquals(Files.readAllBytes(file.toPath()), get(link).body);
    }

    private File writePicture(long id, int color, long albumId) throws IOException {
        // A solid 40 by 30 picture compressed to JPEG at quality 90; only its bytes matter, since
        // the server must return them unchanged.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File file = new File(ScanConstants.DEFAULT_PATH + "/pics/" + id + ".km");
        writeBytes(file, jpeg.toByteArray());
        PicDataDb pic = new PicDataDb();
        pic.setMPath(file.getPath());
        pic.setMName(file.getName());
        pic.setMSize(file.length());
        pic.setMParentId(albumId);
        pic.setMOnlyId(id);
        pic.setMCreateTime(id);
        pic.setMOrderIndex(0);
        DbUtils.insertPic(activity, pic);
        return file;
    }

    private static void writeBytes(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** The page's own links (href and src), as paths from the server root. */
    private TreeSet<String> links(String page) throws IOException {
        TreeSet<String> links = new TreeSet<>();
        // Captures the double-quoted value of every href or src attribute; single-quoted or
        // unquoted values are not matched.
        Matcher m = Pattern.compile("(?:href|src)=\"([^\"]+)\"").matcher(page);
        while (m.find()) {
            // Resolving against the server root turns relative and absolute links alike into root
            // paths; a link to another host without an explicit port gets -1 from getPort and is
            // dropped.
            URL url = new URL(new URL("http://127.0.0.1:" + port + "/"), m.group(1));
            if (url.getPort() == port) {
                links.add(url.getPath());
            }
        }
        return links;
    }

    private static class Reply {
        int status;
        byte[] body;
    }

    private Reply get(String path) throws IOException {
        // Each call opens its own connection to the probed loopback port, and the finally block
        // disconnects it.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        try {
            Reply reply = new Reply();
            reply.status = c.getResponseCode();
            // getInputStream throws on error statuses, so 400 and above read the error stream
            // instead, which can be null; null becomes an empty body.
            InputStream in = reply.status < 400 ? c.getInputStream() : c.getErrorStream();
            reply.body = in == null ? new byte[0] : readAll(in);
            return reply;
        } finally {
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read stops returning bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

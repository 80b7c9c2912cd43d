/*
 * Starts and stops one process-wide TeaServer that shares a single scanned album, GIF or PDF over
 * Wi-Fi. Each start method builds the URL from the first IPv4 address of a wlan interface and the
 * saved port, stops any running server, and roots a new server at the index page's folder. It then
 * registers the item's page handler under "*" and a StreamCgi under "stream", and reports the
 * name, SSID and URL to the listener. Any exception ends in hideProgress and an empty return value
 * instead of the URL. Because the server lives in a static field, each new share replaces the
 * previous one.
 */
package com.quavimex.scanner.webserver;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.GifDataDb;
import com.quavimex.scanner.db.bean.PdfDataDb;
import com.quavimex.scanner.scanner.manager.Settings;
import com.quavimex.scanner.scanner.manager.WifiSetting;
import com.quavimex.scanner.scanner.util.CreateWebServerListener;
import com.quavimex.scanner.uil.utils.IoUtils;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class WebserverFacade {

    /**
     * The only running server; each start call replaces it and stopServer clears it.
     */
    private static TeaServer server;

    /**
     * Reads the port saved in the Wi-Fi settings; a missing or non-numeric value makes parseInt
     * throw, and the port falls back to 8888. Each start method calls this twice, once for the URL
     * and once for the server.
     */
    private static int getPort(Context context) {
        int port;
        try {
            Settings.getWifiSetting();
            String saved_port = WifiSetting.getWifi(context);
            port = Integer.parseInt(saved_port);
        } catch (Exception ex) {
            port = 8888;
        }
        return port;
    }

    private static String getSsid(Activity context) {
        String ssid;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Any failure, such as a missing Wi-Fi service or connection info, yields an empty
            // SSID.
            ssid = wifiManager.getConnectionInfo().getSSID();
        } catch (Exception ex) {
            ssid = "";
        }
        return ssid;
    }

    public static String startAlbumServer(Activity context, AlbumDataDb albumdetaildb, CreateWebServerListener createWebServerListener) {
        String host;
        host = "http://" + getLocalIp() + ":" + getPort(context);
        String ssid = getSsid(context);
        try {
            createWebServerListener.showProgress();
            // The old server is stopped first so the port is released before the new server is
            // constructed on it.
            stopServer();

            String indexFile = IoUtils.getIndexHtmlPath();
            File file = new File(indexFile);
            // The server's file root is the folder that holds the index page, so fallback files
            // such as logo.png are read from there.
            server = new TeaServer(getPort(context), file.getParent());
            AlbumbChunkCgi alc = new AlbumbChunkCgi(context, albumdetaildb);
            StreamCgi streamCgi = new StreamCgi();
            server.addHandler("*", alc);
            server.addHandler("stream", streamCgi);

            Integer mPicNum = albumdetaildb.getMPicNum();
            // A zip handler is registered only for multi-picture albums; with it absent, ".zip"
            // requests answer 404. Unboxing throws if the count is null, which ends in
            // hideProgress.
            if (mPicNum > 1) {
                ZipCgi zip = new ZipCgi(context, albumdetaildb);
                server.addHandler("zip", zip);
            }
            // Reached only when every step above succeeded; hideProgress is called only on the
            // failure path.
            createWebServerListener.onCreateSuccess(albumdetaildb.getMName(), ssid, host);
        } catch (Exception ex) {
            ex.toString();
            // An empty string tells the caller that starting failed.
            host = "";
            createWebServerListener.hideProgress();
        }

        return host;
    }

    /**
     * Same sequence as startAlbumServer, but with a GIF page handler and no zip handler, so ".zip"
     * requests answer 404.
     */
    public static String startGifServer(Activity context, GifDataDb gifdetaildb, CreateWebServerListener createWebServerListener) {
        String host;
        host = "http://" + getLocalIp() + ":" + getPort(context);
        String ssid = getSsid(context);
        try {
            createWebServerListener.showProgress();
            stopServer();

            String indexFile = IoUtils.getIndexHtmlPath();
            File file = new File(indexFile);
            server = new TeaServer(getPort(context), file.getParent());
            GifChunkCgi glc = new GifChunkCgi(context, gifdetaildb);
            StreamCgi streamCgi = new StreamCgi();
            server.addHandler("*", glc);
            server.addHandler("stream", streamCgi);

            createWebServerListener.onCreateSuccess(gifdetaildb.getMName(), ssid, host);
        } catch (Exception ex) {
            ex.toString();
            host = "";
            createWebServerListener.hideProgress();
        }

        return host;
    }

    /**
     * Same sequence as startGifServer, with a PDF page handler in place of the GIF one.
     */
    public static String startPdfServer(Activity context, PdfDataDb pdfdetaildb, CreateWebServerListener createWebServerListener) {
        String host;
        host = "http://" + getLocalIp() + ":" + getPort(context);
        String ssid = getSsid(context);
        try {
            createWebServerListener.showProgress();
            stopServer();

            String indexFile = IoUtils.getIndexHtmlPath();
            File file = new File(indexFile);
            server = new TeaServer(getPort(context), file.getParent());
            DocChunkCgi dlc = new DocChunkCgi(context, pdfdetaildb);
            StreamCgi streamCgi = new StreamCgi();
            server.addHandler("*", dlc);
            server.addHandler("stream", streamCgi);

            createWebServerListener.onCreateSuccess(pdfdetaildb.getMName(), ssid, host);
        } catch (Exception ex) {
            ex.toString();
            host = "";
            createWebServerListener.hideProgress();
        }

        return host;
    }

    public static void stopServer() {
        try {
            if (server != null) {
                // If stop throws, the exception is ignored and the field still holds the old
                // server.
                server.stop();
                server = null;
            }
        } catch (Exception ex) {

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static String getLocalIp() {
        String local_ip = "";
        try {
            for (NetworkInterface networkinterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only interfaces whose name contains "wlan" and not "usb" are considered, such as
                // wlan0.
                if (!networkinterface.getName().contains("usb") && networkinterface.getName().contains("wlan")) {
                    for (InetAddress inetAddress : Collections.list(networkinterface.getInetAddresses())) {
                        if (!inetAddress.isLoopbackAddress()) {
                            String s = inetAddress.getHostAddress().toUpperCase();
                            // IPv6 addresses are skipped, and the first non-loopback IPv4 address
                            // is returned at once; toUpperCase leaves its dotted digits unchanged.
                            if (inetAddress instanceof Inet4Address) {
                                local_ip = s;
                                return local_ip;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }

        // Still empty when no interface matched or the enumeration threw.
        return local_ip;
    }
}

/*
 * Runs an HTTP server that routes each request by its URI to a handler registered under a route
 * key through addHandler, and hands any other URI to the base NanoHTTPD serving. Handlers are
 * looked up on every call to serve, so they must be added before clients connect; a key with no
 * handler leaves the response null. Responses built from a handler's InputStream are flagged as
 * streaming, and serveDone closes that stream once the response has been sent.
 */
package com.quavimex.scanner.webserver;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.Random;

public class TeaServer extends NanoHTTPD {
    /**
     * Maps a route key ("*", "stream" or "zip") to its handler; adding the same key again keeps
     * only the last handler.
     */
    private HashMap<String, CommonGatewayInterface> handlers;

    public TeaServer(int serverPort, String rootPath) throws IOException {
        // The root path is made absolute, so files served by the base server resolve from a fixed
        // directory rather than the process working directory.
        super(serverPort, new File(rootPath).getAbsoluteFile());
        handlers = new HashMap<String, CommonGatewayInterface>();
    }

    public final void addHandler(String name, CommonGatewayInterface handler) {
        handlers.put(name, handler);
    }

    @Override
    public final void serveDone(Response r) {
        try {
            // Only streaming responses carry a stream that this server must close; a failure while
            // closing is ignored.
            if (r.isStreaming)
                r.data.close();
        } catch (IOException e) {
        }
    }

    @Override
    public final Response serve(String uri, String method, Properties header, Properties parms, Properties files) {
        // Stays null when the matching handler is missing or yields no content; NanoHTTPD then
        // answers "404 Not Found".
        Response response = null;
        Log.d("ipcam", "httpd request >>" + method + " '" + uri + "'    " + parms);

        // The root and index pages come from the "*" handler, documents from "stream", archives from "zip".
        if (uri.equals("") ||
                uri.equals("/") ||
                uri.startsWith("/index")) {
            CommonGatewayInterface handler = handlers.get("*");
            if (handler != null) {
                String content_location = handler.getContent();
                if (content_location != null) {
                    response = new Response("200 OK",
                            handler.getMimeType(),
                            content_location);
                }
            }
        } else if (uri.endsWith("logo.png")) {
            // The logo is served as a plain file from the root directory, the same way as the
            // final fallback.
            response = super.serve(uri, method, header, parms, files);
        } else if (uri.endsWith(".pdf") || uri.endsWith(".jpg") || uri.endsWith(".html") || uri.endsWith(".gif") || uri.endsWith(".km")) {
            CommonGatewayInterface handler = handlers.get("stream");
            if (handler != null) {
                // The handler gets the whole URI and chooses which file to open; a null stream
                // means no response is built.
                InputStream data = handler.openStream(uri);
                if (data != null) {
                    Random rnd = new Random();
                    // Each response gets a new random 32-bit tag in hex, so the tag changes
                    // between requests even for the same file; for example, nextInt() of 255 gives
                    // "ff" and -1 gives "ffffffff".
                    String etag = Integer.toHexString(rnd.nextInt());
                    // A "mime" query parameter sets the Content-Type; without it the body is sent
                    // as generic binary.
                    String mime = parms.getProperty("mime");
                    if (mime == null) {
                        mime = "application/octet-stream";
                    }
                    response = new NanoHTTPD.Response("200 OK",
                            mime,
                            data);
                    response.addHeader("ETag", etag);
                    // Marks the response so serveDone(Response) closes its stream after sending.
                    response.isStreaming = true;
                }
            }
        } else if (uri.endsWith(".zip")) {
            // Same flow as the stream branch, but this handler exists only when the album has more
            // than one picture, and the default type is zip.
            CommonGatewayInterface handler = handlers.get("zip");
            if (handler != null) {
                InputStream data = handler.openStream(uri);
                if (data != null) {
                    Random rnd = new Random();
                    String etag = Integer.toHexString(rnd.nextInt());
                    String mime = parms.getProperty("mime");
                    if (mime == null) {
                        mime = "application/zip";
                    }
                    response = new NanoHTTPD.Response("200 OK",
                            mime,
                            data);
                    response.addHeader("ETag", etag);
                    response.isStreaming = true;
                }
            }
        } else {
            // Every other URI is served by the base server from the root directory.
            response = super.serve(uri, method, header, parms, files);
        }

        return response;
    }
}

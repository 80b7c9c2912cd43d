/*
 * Stand-in for the cloud services' servers (Dropbox, Google Drive, Evernote, Box, OneDrive): each
 * service is a folder on this machine, <root>/<service>, where <root> is the setting
 * "scanner.cloud.dir" (a system property; default <tmp>/scanner-clouds). Uploads are written there.
 * Sign-in is a plain stand-in: SignInActivity asks the user and hands a fresh token to the SDK
 * stand-in that started it.
 */
package standin.cloud;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public final class LocalCloud {

    /** What the SDK stand-in does when the user answers its sign-in screen. */
    public interface SignInCallback {
        void onSignedIn(String token);

        void onCancelled();
    }

    /** Receives the bytes written so far and the total. */
    public interface Progress {
        void onProgress(long written, long total);
    }

    static final Map<String, SignInCallback> pending = new HashMap<String, SignInCallback>();

    private LocalCloud() {
    }

    public static File folder(String service) {
        String root = System.getProperty("scanner.cloud.dir",
                new File(System.getProperty("java.io.tmpdir"), "scanner-clouds").getPath());
        File dir = new File(root, service);
        dir.mkdirs();
        return dir;
    }

    /** The Intent of the sign-in screen for a service; the callback hears the user's answer. */
    public static Intent signInIntent(Context context, String service, SignInCallback callback) {
        synchronized (pending) {
            pending.put(service, callback);
        }
        return new Intent(context, SignInActivity.class).putExtra(SignInActivity.EXTRA_SERVICE, service);
    }

    /** Writes the stream to the file (parents made), reporting progress; a null token is refused. */
    public static File store(String token, File target, InputStream in, long total, Progress progress)
            throws IOException {
        if (token == null || token.length() == 0) {
            throw new IOException("not signed in");
        }
        target.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8192];
            long written = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                written += n;
                if (progress != null) {
                    progress.onProgress(written, total);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        return target;
    }
}

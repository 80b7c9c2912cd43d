/*
 * The file's path, remote folder, remote name and MIME type from showCloudDialog are held in
 * fields until an upload starts. A tap in the cloud dialog goes through onClick to chooseCloud,
 * which uploads at once or signs in with uploadPending set so that onLoginSuccess starts the
 * upload. A horizontal progress dialog follows the bytes sent, and uploadDone dismisses it with a
 * toast. onResume and onActivityResult forward to the chosen cloud so its sign-in can complete,
 * and localPath turns a Uri into a file path for viewers.
 */
package com.quavimex.scanner.scanner;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.obmeren.pro.clouds.BaseClouds;
import com.obmeren.pro.clouds.CloudFactory;
import com.obmeren.pro.clouds.CloudLoginInterface;
import com.obmeren.pro.clouds.CloudUploadProgressListener;
import com.obmeren.pro.clouds.CloudUploadResultInterface;
import com.quavimex.scanner.scanner.util.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the screens that upload a file to a cloud. showCloudDialog lets the user pick the cloud;
 * a signed-out cloud signs in first and the upload follows. The clouds report back on any thread,
 * so their callbacks go through runOnUiThread.
 */
public class BaseCloudActivity extends AppCompatActivity implements View.OnClickListener,
        CloudLoginInterface, CloudUploadResultInterface, CloudUploadProgressListener {

    private Dialog cloudDialog;
    private ProgressDialog uploadProgress;
    private BaseClouds cloud;
    private boolean uploadPending;
    private String filePath, remoteFolder, remoteFileName, mimeType;

    /**
     * Window.setNavigationBarColor exists only from Lollipop on, so older systems keep their
     * default bar.
     */
    protected void applyNavigationBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    /**
     * The file a viewer records for a Uri handed over by another app: a content:// Uri is copied
     * into DEFAULT_PATH/imports under its display name, so opening it again finds the same file.
     */
    protected String localPath(Uri uri, String displayName) throws IOException {
        // Any other scheme, such as file, returns the Uri's path as it stands, with no copy.
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the last segment of the display name is used, so a/b.pdf becomes imports/b.pdf; an
        // existing file of that name is overwritten.
        File file = new File(ScanConstants.DEFAULT_PATH + "/imports", new File(displayName).getName());
        file.getParentFile().mkdirs();
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        // The finally block closes the output and then the input even when copying throws; the
        // IOException still goes to the caller.
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        return file.getPath();
    }

    /**
     * The arguments are kept in fields because the upload may start only after a sign-in; calling
     * again replaces them.
     */
    public void showCloudDialog(String title, String filePath, String remoteFolder, String remoteFileName, String mimeType) {
        this.filePath = filePath;
        this.remoteFolder = remoteFolder;
        this.remoteFileName = remoteFileName;
        this.mimeType = mimeType;
        cloudDialog = DialogUtil.createCloudDialog(this, title, this);
        cloudDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Ids from the cloud dialog: each cloud button reaches chooseCloud, which dismisses the
        // dialog, cancel dismisses it here, and any other id is ignored.
        switch (v.getId()) {
            case R.id.cloud_dropbox:
                chooseCloud(CloudFactory.getDropboxCloud(this));
                break;
            case R.id.cloud_google_drive:
                chooseCloud(CloudFactory.getGoogleDriveCloud(this));
                break;
            case R.id.cloud_evernote:
                chooseCloud(CloudFactory.getEvernoteCloud(this));
                break;
            case R.id.cloud_box:
                chooseCloud(CloudFactory.getBoxCloud(this));
                break;
            case R.id.cloud_onedrive:
                chooseCloud(CloudFactory.getOneDriveCloud(this));
                break;
            case R.id.cloud_cancel:
                cloudDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void chooseCloud(BaseClouds chosen) {
        cloudDialog.dismiss();
        cloud = chosen;
        // CloudFactory keeps the activity of its first call; this screen takes its place.
        cloud.setActivity(this);
        cloud.setup(this);
        cloud.resume();
        // A signed-in cloud uploads at once; otherwise uploadPending tells onLoginSuccess to start
        // the upload, and onLoginFailure clears it.
        if (cloud.isLoggedIn()) {
            upload();
        } else {
            uploadPending = true;
            cloud.login(this, this);
        }
    }

    private void upload() {
        // Clearing the flag first means a later login success does not start a second upload.
        uploadPending = false;
        uploadProgress = new ProgressDialog(this);
        uploadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadProgress.setMessage(getString(R.string.cloud_uploading));
        // The maximum is 100 because onProgress sets a percentage.
        uploadProgress.setMax(100);
        // The user cannot dismiss it; only uploadDone does.
        uploadProgress.setCancelable(false);
        uploadProgress.show();
        cloud.uploadFile(filePath, remoteFolder, remoteFileName, mimeType, this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Some clouds finish their sign-in when the user comes back from the sign-in screen.
        if (cloud != null) {
            cloud.resume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in screens started by a cloud return here; only the request and result codes go on,
        // and nothing is forwarded before a cloud is chosen.
        if (cloud != null) {
            cloud.activityResult(requestCode, resultCode);
        }
    }

    @Override
    public void onLoginSuccess(final String cloudName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadPending) {
                    upload();
                }
            }
        });
    }

    @Override
    public void onLoginFailure(final String cloudName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With the flag cleared, a later success from this login starts no upload.
                uploadPending = false;
                Toast.makeText(BaseCloudActivity.this, getString(R.string.cloud_upload_failure, cloudName), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onProgress(final int current, final int total, final long uploaded, final long fileSize) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Updates are skipped before the dialog exists, after uploadDone has cleared it,
                // or for a zero size. Example: 3000 of 12000 bytes gives 3000 * 100 / 12000 = 25;
                // the product is a long, so large files do not overflow int.
                if (uploadProgress != null && fileSize > 0) {
                    uploadProgress.setProgress((int) (uploaded * 100 / fileSize));
                }
            }
        });
    }

    @Override
    public void onUploadSuccess(final String cloudName) {
        uploadDone(getString(R.string.cloud_upload_success, cloudName));
    }

    @Override
    public void onUploadFailure(final String cloudName) {
        uploadDone(getString(R.string.cloud_upload_failure, cloudName));
    }

    /**
     * The message is built on the calling thread. On the UI thread the dialog is dismissed and
     * nulled, so onProgress calls that come later are ignored.
     */
    private void uploadDone(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadProgress != null) {
                    uploadProgress.dismiss();
                    uploadProgress = null;
                }
                Toast.makeText(BaseCloudActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}

/*
 * Uploads files into one app folder on Google Drive through a chain of asynchronous callbacks.
 * setup sets the host activity. resume builds the API client and loads the saved folder id, and
 * only then can login, uploadFile and isLoggedIn run. uploadFile checks the saved folder's
 * metadata; if the folder is unknown, unusable or trashed, createRootFolder makes a new one and
 * folderCallback saves its id. Both paths request new drive contents. DriveContentsCallback and
 * DriveContentsUploader copy the file and create it, and fileCallback reports the result. Those
 * helper classes read the package-private fields here and clear the uploading flag on failure.
 */
package com.obmeren.pro.clouds;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;

public class GoogleDrive extends BaseClouds implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private CloudLoginInterface loginListener;
    /**
     * uploadFile fills the per-upload fields before the chain starts, and the helper classes read
     * them on other threads.
     */
    GoogleApiClient apiClient;
    CloudUploadResultInterface resultListener;
    Activity hostActivity;
    /**
     * Loaded in resume from "gdrive-root" in the "gdrive" preferences, and replaced when
     * folderCallback receives a different folder.
     */
    DriveId rootFolderId;
    String localPath;
    String fileName;
    String mimeType;
    private String folderName;
    private CloudUploadProgressListener progressListener;

    /**
     * The id is saved as its encoded string, which resume decodes back into a DriveId.
     */
    private void saveRootFolderId(DriveId rootId) {
        SharedPreferences prefs = hostActivity.getSharedPreferences("gdrive", Context.MODE_PRIVATE);
        prefs.edit().putString("gdrive-root", rootId.encodeToString()).apply();
    }

    /**
     * Creates a new folder at the Drive root; folderCallback receives the result and continues the
     * upload.
     */
    private void createRootFolder() {
        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                .setTitle("Scanner Pro")
                .build();

        Drive.DriveApi.getRootFolder(apiClient)
                .createFolder(apiClient, changeSet)
                .setResultCallback(folderCallback);
    }

    /**
     * A failed metadata request, a non-folder or an explicitly trashed folder leads to creating a
     * new folder rather than failing the upload.
     */
    private final ResultCallback<DriveResource.MetadataResult> metadataCallback = new
            ResultCallback() {
                @Override
                public void onResult(Result result) {
                    DriveResource.MetadataResult metadataResult = (DriveResource.MetadataResult) result;

                    if (!metadataResult.getStatus().isSuccess()) {
                        createRootFolder();
                        return;
                    }

                    Metadata meta = metadataResult.getMetadata();
                    if (!meta.isFolder() || meta.isExplicitlyTrashed()) {
                        createRootFolder();
                    } else {
                        Drive.DriveApi.newDriveContents(apiClient)
                                .setResultCallback(contentsCallback);
                    }
                }
            };


    /**
     * A failure here ends the chain: it reports the failure and clears the busy flag. On success
     * the id is saved only when it differs from the current one.
     */
    final ResultCallback<DriveFolder.DriveFolderResult> folderCallback = new ResultCallback() {
        @Override
        public void onResult(Result result) {
            DriveFolder.DriveFolderResult driveFolderResult = (DriveFolder.DriveFolderResult) result;

            if (!driveFolderResult.getStatus().isSuccess()) {
                if (resultListener != null)
                    resultListener.onUploadFailure(hostActivity.getString(R.string.gcloud));

                uploading = false;
                return;
            }

            DriveId driveId = driveFolderResult.getDriveFolder().getDriveId();
            if (rootFolderId == null || !rootFolderId.equals(driveId)) {
                rootFolderId = driveId;

                //save id of folder to preference
                saveRootFolderId(rootFolderId);
            }
            Drive.DriveApi.newDriveContents(apiClient)
                    .setResultCallback(contentsCallback);
        }
    };

    /**
     * Created with this instance so the callback can reach the shared listener, flag and file
     * fields.
     */
    private final ResultCallback<DriveApi.DriveContentsResult> contentsCallback = new DriveContentsCallback(this);


    /**
     * Final step of the chain; the busy flag is cleared before the listener runs, so the listener
     * can start another upload.
     */
    final ResultCallback<DriveFolder.DriveFileResult> fileCallback = new ResultCallback() {
        @Override
        public void onResult(Result result) {
            DriveFolder.DriveFileResult driveFileResult = (DriveFolder.DriveFileResult) result;
            uploading = false;

            if (!driveFileResult.getStatus().isSuccess()) {
                if (resultListener != null)
                    resultListener.onUploadFailure(hostActivity.getString(R.string.gcloud));
                return;
            }

            if (resultListener != null)
                resultListener.onUploadSuccess(hostActivity.getString(R.string.gcloud));
        }
    };

    @Override
    public final void initialize() {

    }

    /**
     * Only request code 3, the one sent by onConnectionFailed, is handled; on RESULT_OK it
     * connects again, and any other result gives no callback.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode) {
        switch (requestCode) {
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    apiClient.connect();
                }
                break;
        }
    }

    @Override
    public final void login(Activity activity, CloudLoginInterface listener) {
        // The outcome arrives later in onConnected or onConnectionFailed, not from this call.
        this.loginListener = listener;

        apiClient.connect();
    }

    @Override
    public final void uploadFile(String filePath, String folder, String fileName, String mimeType, CloudUploadProgressListener progressListener, CloudUploadResultInterface listener) {
        // Busy calls return with no callback. uploading is set once the upload chain starts below.
        if (uploading)
            return;

        this.resultListener = listener;
        this.progressListener = progressListener;
        this.localPath = filePath;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.folderName = folder;
        // The upload chain starts only on a connected client.
        if (apiClient.isConnected()) {
            uploading = true;

            if (rootFolderId != null)
                Drive.DriveApi.getFolder(apiClient, rootFolderId).getMetadata(apiClient).
                        setResultCallback(metadataCallback);
            else {
                createRootFolder();
            }
        } else {
            // Not connected: this only starts a connection; the upload does not begin and no
            // result is reported, so the caller must call uploadFile again.
            apiClient.connect();
        }
    }

    @Override
    public final void logout() {
        //save root folder id
        if (rootFolderId != null)
            saveRootFolderId(rootFolderId);
        // The folder id is saved before disconnecting so that the next resume can reuse the
        // folder.
        apiClient.disconnect();
    }

    @Override
    public final void setup(Activity activity) {
        this.hostActivity = activity;
    }

    @Override
    public final void resume() {
        // apiClient is built here, so resume() must run before login, uploadFile or isLoggedIn,
        // or they throw NullPointerException.
        if (apiClient == null) {
            //Google drive
            apiClient = new GoogleApiClient.Builder(hostActivity)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        // Runs on every resume, so the in-memory folder id follows the saved one.
        SharedPreferences prefs = hostActivity.getSharedPreferences("gdrive", Context.MODE_PRIVATE);
        String rootId = prefs.getString("gdrive-root", null);

        if (rootId != null)
            rootFolderId = DriveId.decodeFromString(rootId);
    }

    @Override
    public final boolean isLoggedIn() {
        // Logged in here just means the client is currently connected.
        return apiClient.isConnected();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Called after each successful connect, including the reconnect from onActivityResult and
        // the connect started by uploadFile.
        if (loginListener != null)
            loginListener.onLoginSuccess(hostActivity.getString(R.string.gcloud));
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failure with no resolution is reported as a failed login straight away.
        if (!connectionResult.hasResolution()) {
            if (loginListener != null)
                loginListener.onLoginFailure(hostActivity.getString(R.string.gcloud));

            return;
        }
        // The failure has a resolution. Resolve it.
        // Called typically when the app is not yet authorized, and an  authorization
        // dialog is displayed to the user.
        try {
            // Uses request code 3, which onActivityResult handles. A failure to send is reported
            // as a failed login.
            connectionResult.startResolutionForResult(hostActivity, 3);
        } catch (IntentSender.SendIntentException e) {
            if (loginListener != null)
                loginListener.onLoginFailure(hostActivity.getString(R.string.gcloud));
        }
    }
}

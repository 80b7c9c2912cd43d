/*
 * Hands out one shared instance per cloud service, created lazily on the first request and then
 * kept in a static field. The activity from that first call is attached with setActivity. Each
 * later call returns the same instance and ignores its activity argument, so state such as
 * listeners and the busy flag is shared by every caller of that getter.
 */
package com.obmeren.pro.clouds;

import android.app.Activity;

public class CloudFactory {
    private static BaseClouds dropboxCloud;
    private static BaseClouds evernoteCloud;
    private static BaseClouds boxCloud;
    private static BaseClouds googleDriveCloud;
    private static BaseClouds oneDriveCloud;

    public static BaseClouds getDropboxCloud(Activity activity) {
        if (dropboxCloud == null) {
            dropboxCloud = new DropboxCloud();
            dropboxCloud.setActivity(activity);
        }
        return dropboxCloud;
    }

    public static BaseClouds getEvernoteCloud(Activity activity) {
        if (evernoteCloud == null) {
            evernoteCloud = new EvernoteCloud();
            evernoteCloud.setActivity(activity);
        }
        return evernoteCloud;
    }

    public static BaseClouds getBoxCloud(Activity activity) {
        if (boxCloud == null) {
            boxCloud = new BoxCloud();
            boxCloud.setActivity(activity);
        }
        return boxCloud;
    }

    public static BaseClouds getOneDriveCloud(Activity activity) {
        if (oneDriveCloud == null) {
            oneDriveCloud = new OneDriveCloud();
            oneDriveCloud.setActivity(activity);
        }
        return oneDriveCloud;
    }
    /**
     * Same lazy caching as the getters above, but the instance is a GoogleDrive, whose setup and
     * resume must still run before it can connect.
     */
    public static BaseClouds getGoogleDriveCloud(Activity activity) {
        if (googleDriveCloud == null) {
            googleDriveCloud = new GoogleDrive();
            googleDriveCloud.setActivity(activity);
        }
        return googleDriveCloud;
    }
}

/*
 * Reads and writes the camera options (auto-detect, size and camera) stored on the first record
 * returned by DbUtils.getCameraSettings. Each getter loads that list and returns one field of its
 * first row. Each setter loads the list again, changes one field and passes the row to
 * DbUtils.updateCameraSetting. No state is kept between calls.
 */
package com.quavimex.scanner.scanner.manager;

import android.content.Context;

import com.quavimex.scanner.db.bean.CameraSettingDb;
import com.quavimex.scanner.scanner.DbUtils;

public class CameraSetting extends BaseSetting {
    public static String getAutoDetect(Context context) {
        // get(0) requires at least one stored row; an empty list throws IndexOutOfBoundsException
        // here and in every other method.
        CameraSettingDb settingDb = DbUtils.getCameraSettings(context).get(0);
        return settingDb.getMAutoDetect();
    }

    public static void setAutoDetect(Context context, String value) {
        // The record is read fresh before the change, so the other fields written back keep their
        // currently stored values.
        CameraSettingDb settingDb = DbUtils.getCameraSettings(context).get(0);
        settingDb.setMAutoDetect(value);
        DbUtils.updateCameraSetting(context, settingDb);
    }


    public static String getSize(Context context) {
        CameraSettingDb settingDb = DbUtils.getCameraSettings(context).get(0);
        return settingDb.getMSize();
    }

    public static void setSize(Context context, String size) {
        CameraSettingDb settingDb = DbUtils.getCameraSettings(context).get(0);
        settingDb.setMSize(size);
        DbUtils.updateCameraSetting(context, settingDb);
    }


    public static String getCamera(Context context) {
        CameraSettingDb settingDb = DbUtils.getCameraSettings(context).get(0);
        return settingDb.getMCamera();
    }

    public static void setCamera(Context context, String camera) {
        CameraSettingDb settingDb = DbUtils.getCameraSettings(context).get(0);
        settingDb.setMCamera(camera);
        DbUtils.updateCameraSetting(context, settingDb);
    }
}

/*
 * Reads and writes the PDF options, the paper size name and the footer, on the first row from
 * DbUtils.getPdfSettings. That row is re-read on every call. Paper width and height are resolved
 * in two steps: the stored size name is looked up with DbUtils.getPaperSizesByName, and the first
 * matching paper row supplies the number.
 */
package com.quavimex.scanner.scanner.manager;

import android.content.Context;

import com.quavimex.scanner.db.bean.PaperSizeDb;
import com.quavimex.scanner.db.bean.PdfSettingDb;
import com.quavimex.scanner.scanner.DbUtils;

import java.util.List;

public class PdfSetting extends BaseSetting {
    public static String getSize(Context context) {
        // Like every method here, this throws IndexOutOfBoundsException if no settings row exists.
        PdfSettingDb settingDb = DbUtils.getPdfSettings(context).get(0);
        return settingDb.getMSize();
    }

    public static void setSize(Context context, String size) {
        PdfSettingDb settingDb = DbUtils.getPdfSettings(context).get(0);
        settingDb.setMSize(size);
        DbUtils.updatePdfSetting(context, settingDb);
    }


    public static String getFoot(Context context) {
        PdfSettingDb settingDb = DbUtils.getPdfSettings(context).get(0);
        return settingDb.getMFoot();
    }

    public static void setFoot(Context context, String foot) {
        PdfSettingDb settingDb = DbUtils.getPdfSettings(context).get(0);
        settingDb.setMFoot(foot);
        DbUtils.updatePdfSetting(context, settingDb);
    }

    // Changes the size on the loaded record only; nothing is written back
    public static void setSizeNoSave(Context context, String size) {
        PdfSettingDb settingDb = DbUtils.getPdfSettings(context).get(0);
        settingDb.setMSize(size);
    }

    public static int getPaperWidth(Context context) {
        PdfSettingDb settingDb = DbUtils.getPdfSettings(context).get(0);
        String sizeName = settingDb.getMSize();
        // If no paper row has this name, get(0) below throws instead of returning a default.
        List<PaperSizeDb> paperSizeDbs = DbUtils.getPaperSizesByName(context, sizeName);
        return paperSizeDbs.get(0).getWidth();
    }

    public static int getPaperHeight(Context context) {
        // Repeats the lookup in getPaperWidth, so width and height come from separate queries.
        PdfSettingDb settingDb = DbUtils.getPdfSettings(context).get(0);
        String sizeName = settingDb.getMSize();
        List<PaperSizeDb> paperSizeDbs = DbUtils.getPaperSizesByName(context, sizeName);
        return paperSizeDbs.get(0).getHeight();
    }
}

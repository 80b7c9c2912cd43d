/*
 * Passes the wifi port value straight to and from DbUtils, with no caching or checks.
 */
package com.quavimex.scanner.scanner.manager;

import android.content.Context;

import com.quavimex.scanner.scanner.DbUtils;

public class WifiSetting extends BaseSetting {

    public static String getWifi(Context context) {
        return DbUtils.getWifiPort(context);
    }

    public static void setWifi(Context context, String port) {
        DbUtils.setWifiPort(context, port);
    }
}

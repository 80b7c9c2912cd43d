/*
 * Supplies a fixed album name prefix and reads no stored setting.
 */
package com.quavimex.scanner.scanner.managerdb;

import com.quavimex.scanner.scanner.manager.BaseSetting;

public class AlbumSetting extends BaseSetting {

    public static String getAlbumPrefix() {
        return "Scan-";
    }
}

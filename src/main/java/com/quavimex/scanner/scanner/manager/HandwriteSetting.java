/*
 * Declares a private settings file path under the default scan path and nothing else.
 */
package com.quavimex.scanner.scanner.manager;

import com.quavimex.scanner.scanner.ScanConstants;

public class HandwriteSetting extends BaseSetting {
    private static final String settingPath = ScanConstants.DEFAULT_PATH + "/handwrite.set";
}

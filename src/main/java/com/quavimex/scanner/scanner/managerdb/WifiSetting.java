/*
 * Declares a settings type that adds no members to BaseSetting.
 */
package com.quavimex.scanner.scanner.managerdb;

import com.quavimex.scanner.scanner.manager.BaseSetting;

public class WifiSetting extends BaseSetting{

}

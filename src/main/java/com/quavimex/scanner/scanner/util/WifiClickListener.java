/*
 * A callback with one no-argument method, onWifiClick, for implementers to react.
 */
package com.quavimex.scanner.scanner.util;

public interface WifiClickListener {
	public void onWifiClick();
}

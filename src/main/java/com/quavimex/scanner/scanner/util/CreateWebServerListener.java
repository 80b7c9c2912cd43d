package com.quavimex.scanner.scanner.util;

/**
 * Told by WebserverFacade how starting the Wi-Fi transfer server goes: progress shown while it
 * starts, then the dialog with the name, the Wi-Fi name and the address, or progress hidden when
 * it fails.
 */
public interface CreateWebServerListener {
    void showProgress();

    void hideProgress();

    void onCreateSuccess(String name, String ssid, String host);
}

/*
 * Holds one setting: a Long id and mWifiPort stored as a String, so turning the port into a number
 * and checking its range is left to callers.
 */
package com.quavimex.scanner.db.bean;

public class WifiSettingDb {
    private Long id;
    private String mWifiPort;

    public WifiSettingDb() {
    }

    public WifiSettingDb(Long id, String mWifiPort) {
        this.id = id;
        this.mWifiPort = mWifiPort;
    }

    public Long getId() {
        return this.id;
    }

    public String getMWifiPort() {
        return this.mWifiPort;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMWifiPort(String mWifiPort) {
        this.mWifiPort = mWifiPort;
    }
}

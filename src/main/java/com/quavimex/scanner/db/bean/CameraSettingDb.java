/*
 * Holds one set of camera settings: an id and three String fields, each with a plain getter and
 * setter and no logic. Any text, or null, is stored as given, and a field left unset stays null.
 */
package com.quavimex.scanner.db.bean;

public class CameraSettingDb {
    private Long id;
    private String mAutoDetect;
    private String mSize;
    private String mCamera;

    public CameraSettingDb() {
    }

    public CameraSettingDb(Long id) {
        this.id = id;
    }

    /**
     * The three Strings follow field order after the id (mAutoDetect, mSize, mCamera), so passing
     * two of them swapped still compiles.
     */
    public CameraSettingDb(Long id, String mAutoDetect, String mSize, String mCamera) {
        this.id = id;
        this.mAutoDetect = mAutoDetect;
        this.mSize = mSize;
        this.mCamera = mCamera;
    }

    public Long getId() {
        return this.id;
    }

    public String getMAutoDetect() {
        return this.mAutoDetect;
    }

    public String getMCamera() {
        return this.mCamera;
    }

    public String getMSize() {
        return this.mSize;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMAutoDetect(String mAutoDetect) {
        this.mAutoDetect = mAutoDetect;
    }

    public void setMCamera(String mCamera) {
        this.mCamera = mCamera;
    }

    public void setMSize(String mSize) {
        this.mSize = mSize;
    }
}

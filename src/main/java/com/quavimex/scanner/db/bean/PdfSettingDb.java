/*
 * Holds one PDF setting record: a Long id and three Strings, each with a getter and setter that
 * store values unchanged. All fields start null under the no-argument constructor.
 */
package com.quavimex.scanner.db.bean;

public class PdfSettingDb {
    private Long id;
    private String mSize;
    private String mFoot;
    private String mPwd;

    public PdfSettingDb() {
    }

    /**
     * mSize, mFoot and mPwd are all Strings, so swapping them here compiles without error.
     */
    public PdfSettingDb(Long id, String mSize, String mFoot, String mPwd) {
        this.id = id;
        this.mSize = mSize;
        this.mFoot = mFoot;
        this.mPwd = mPwd;
    }

    public Long getId() {
        return this.id;
    }

    public String getMFoot() {
        return this.mFoot;
    }

    public String getMPwd() {
        return this.mPwd;
    }

    public String getMSize() {
        return this.mSize;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMFoot(String mFoot) {
        this.mFoot = mFoot;
    }

    public void setMPwd(String mPwd) {
        this.mPwd = mPwd;
    }

    public void setMSize(String mSize) {
        this.mSize = mSize;
    }
}

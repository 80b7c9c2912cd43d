/*
 * Holds the values of one PDF record in fifteen private fields, each behind a plain getter and
 * setter, with no logic or checks. It matches GifDataDb field for field, plus one extra String,
 * mOcrPath, placed after mPath. An instance is built empty, with only the id, or with every field
 * in declaration order, and unset wrapper fields stay null.
 */
package com.quavimex.scanner.db.bean;

public class PdfDataDb {
    private Long id;
    /**
     * This Boolean can be null, so unboxing it before it is set throws NullPointerException.
     */
    private Boolean mIsNew;
    private String mName;
    private String mPwd;
    private String mPath;
    /**
     * mOcrPath is a separate String from mPath; setting one never changes the other.
     */
    private String mOcrPath;
    private String mCoverImage;
    private String extraData1;
    private String extraData2;
    private String extraData3;
    /**
     * The time Longs are stored as given and never compared with one another.
     */
    private Long mCreateTime;
    private Long mModifyTime;
    private Long mLastOpenTime;
    /**
     * mSize is never derived from either path and stays whatever was last set.
     */
    private Long mSize;
    /**
     * The class holds this Long without matching it to any other object, and null is accepted.
     */
    private Long mLinkAlbumId;

    public PdfDataDb() {
    }

    public PdfDataDb(Long id) {
        this.id = id;
    }

    /**
     * mOcrPath is the sixth argument, between mPath and mCoverImage. Its neighbours are also
     * Strings, so misplacing it still compiles and fills the wrong path fields.
     */
    public PdfDataDb(Long id, Boolean mIsNew, String mName, String mPwd, String mPath, String mOcrPath, String mCoverImage, String extraData1, String extraData2, String extraData3, Long mCreateTime, Long mModifyTime, Long mLastOpenTime, Long mSize, Long mLinkAlbumId) {
        this.id = id;
        this.mIsNew = mIsNew;
        this.mName = mName;
        this.mPwd = mPwd;
        this.mPath = mPath;
        this.mOcrPath = mOcrPath;
        this.mCoverImage = mCoverImage;
        this.extraData1 = extraData1;
        this.extraData2 = extraData2;
        this.extraData3 = extraData3;
        this.mCreateTime = mCreateTime;
        this.mModifyTime = mModifyTime;
        this.mLastOpenTime = mLastOpenTime;
        this.mSize = mSize;
        this.mLinkAlbumId = mLinkAlbumId;
    }

    public String getExtraData1() {
        return this.extraData1;
    }

    public String getExtraData2() {
        return this.extraData2;
    }

    public String getExtraData3() {
        return this.extraData3;
    }

    public Long getId() {
        return this.id;
    }

    public String getMCoverImage() {
        return this.mCoverImage;
    }

    public Long getMCreateTime() {
        return this.mCreateTime;
    }

    public Boolean getMIsNew() {
        return this.mIsNew;
    }

    public Long getMLastOpenTime() {
        return this.mLastOpenTime;
    }

    public Long getMLinkAlbumId() {
        return this.mLinkAlbumId;
    }

    public Long getMModifyTime() {
        return this.mModifyTime;
    }

    public String getMName() {
        return this.mName;
    }

    public String getMOcrPath() {
        return this.mOcrPath;
    }

    public String getMPath() {
        return this.mPath;
    }

    public String getMPwd() {
        return this.mPwd;
    }

    public Long getMSize() {
        return this.mSize;
    }

    public void setExtraData1(String extraData1) {
        this.extraData1 = extraData1;
    }

    public void setExtraData2(String extraData2) {
        this.extraData2 = extraData2;
    }

    public void setExtraData3(String extraData3) {
        this.extraData3 = extraData3;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMCoverImage(String mCoverImage) {
        this.mCoverImage = mCoverImage;
    }

    public void setMCreateTime(Long mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public void setMIsNew(Boolean mIsNew) {
        this.mIsNew = mIsNew;
    }

    public void setMLastOpenTime(Long mLastOpenTime) {
        this.mLastOpenTime = mLastOpenTime;
    }

    public void setMLinkAlbumId(Long mLinkAlbumId) {
        this.mLinkAlbumId = mLinkAlbumId;
    }

    public void setMModifyTime(Long mModifyTime) {
        this.mModifyTime = mModifyTime;
    }

    public void setMName(String mName) {
        this.mName = mName;
    }

    public void setMOcrPath(String mOcrPath) {
        this.mOcrPath = mOcrPath;
    }

    public void setMPath(String mPath) {
        this.mPath = mPath;
    }

    public void setMPwd(String mPwd) {
        this.mPwd = mPwd;
    }

    public void setMSize(Long mSize) {
        this.mSize = mSize;
    }
}

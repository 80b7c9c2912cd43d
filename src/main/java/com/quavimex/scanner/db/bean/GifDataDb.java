/*
 * Holds the values of one GIF record in fourteen private fields, each behind a plain getter and
 * setter, with no logic or checks. An instance is built empty, with only the id, or with every
 * field in declaration order. All fields are wrapper types and stay null until set.
 */
package com.quavimex.scanner.db.bean;

public class GifDataDb {
    private Long id;
    /**
     * This Boolean can be null as well as true or false, so unboxing it before it is set throws
     * NullPointerException.
     */
    private Boolean mIsNew;
    private String mName;
    private String mPwd;
    /**
     * The path is stored as a plain String, and nothing here checks that it names an existing
     * file.
     */
    private String mPath;
    private String mCoverImage;
    private String extraData1;
    private String extraData2;
    private String extraData3;
    /**
     * The three time fields are independent Longs; the class never compares them or keeps them in
     * order.
     */
    private Long mCreateTime;
    private Long mModifyTime;
    private Long mLastOpenTime;
    /**
     * mSize is stored as given and is never recalculated from mPath.
     */
    private Long mSize;
    /**
     * The class holds this Long without matching it to any other object, and null is accepted.
     */
    private Long mLinkAlbumId;

    public GifDataDb() {
    }

    public GifDataDb(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field declaration order. Six are String and seven are Long after the
     * leading Boolean, so a swapped pair of the same type still compiles.
     */
    public GifDataDb(Long id, Boolean mIsNew, String mName, String mPwd, String mPath, String mCoverImage, String extraData1, String extraData2, String extraData3, Long mCreateTime, Long mModifyTime, Long mLastOpenTime, Long mSize, Long mLinkAlbumId) {
        this.id = id;
        this.mIsNew = mIsNew;
        this.mName = mName;
        this.mPwd = mPwd;
        this.mPath = mPath;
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

/*
 * Holds the values of one album in seventeen private fields, each read and written only through
 * its own getter and setter, with no logic, checks or defaults. An instance is built empty, with
 * only the id, or with every field in declaration order. Every field uses a wrapper type, so any
 * of them can be null until it is set. Code that unboxes a value, such as an int taken from
 * getMPicNum(), throws NullPointerException when that value is null.
 */
package com.quavimex.scanner.db.bean;

public class AlbumDataDb {
    /**
     * Stays null after the no-argument constructor and gets a value only from setId or the other
     * two constructors.
     */
    private Long id;
    /**
     * No other field here is kept in step with this count; it changes only through setMPicNum or
     * the full constructor.
     */
    private Integer mPicNum;
    /**
     * As a Boolean this has three states: true, false and null. A test such as if (getMIsNew())
     * throws NullPointerException while it is still null.
     */
    private Boolean mIsNew;
    private String mName;
    private String mFolderName;
    private String mCoverImage;
    private String mPwd;
    private String mTag;
    private String extraData1;
    private String extraData2;
    private String extraData3;
    /**
     * The time fields are stored exactly as given, and the class never compares them, so nothing
     * keeps mModifyTime or mLastOpenTime from being earlier than mCreateTime.
     */
    private Long mCreateTime;
    private Long mOnlyId;
    private Long mModifyTime;
    private Long mLastOpenTime;
    private Long mTotalSize;
    /**
     * The class holds this Long without matching it to any other object, and null is accepted.
     */
    private Long mParentFolderId;

    public AlbumDataDb() {
    }

    public AlbumDataDb(Long id) {
        this.id = id;
    }

    /**
     * Arguments map one to one onto the fields in declaration order. Eight are String and seven
     * are Long, so swapping two of the same type still compiles and silently fills the wrong
     * fields; callers must keep this order.
     */
    public AlbumDataDb(Long id, Integer mPicNum, Boolean mIsNew, String mName, String mFolderName, String mCoverImage, String mPwd, String mTag, String extraData1, String extraData2, String extraData3, Long mCreateTime, Long mOnlyId, Long mModifyTime, Long mLastOpenTime, Long mTotalSize, Long mParentFolderId) {
        this.id = id;
        this.mPicNum = mPicNum;
        this.mIsNew = mIsNew;
        this.mName = mName;
        this.mFolderName = mFolderName;
        this.mCoverImage = mCoverImage;
        this.mPwd = mPwd;
        this.mTag = mTag;
        this.extraData1 = extraData1;
        this.extraData2 = extraData2;
        this.extraData3 = extraData3;
        this.mCreateTime = mCreateTime;
        this.mOnlyId = mOnlyId;
        this.mModifyTime = mModifyTime;
        this.mLastOpenTime = mLastOpenTime;
        this.mTotalSize = mTotalSize;
        this.mParentFolderId = mParentFolderId;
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

    /**
     * Each accessor name is the field name with an upper-case M, so mCoverImage is read by
     * getMCoverImage and written by setMCoverImage.
     */
    public String getMCoverImage() {
        return this.mCoverImage;
    }

    public Long getMCreateTime() {
        return this.mCreateTime;
    }

    public String getMFolderName() {
        return this.mFolderName;
    }

    public Boolean getMIsNew() {
        return this.mIsNew;
    }

    public Long getMLastOpenTime() {
        return this.mLastOpenTime;
    }

    public Long getMModifyTime() {
        return this.mModifyTime;
    }

    public String getMName() {
        return this.mName;
    }

    public Long getMOnlyId() {
        return this.mOnlyId;
    }

    public Long getMParentFolderId() {
        return this.mParentFolderId;
    }

    public Integer getMPicNum() {
        return this.mPicNum;
    }

    public String getMPwd() {
        return this.mPwd;
    }

    public String getMTag() {
        return this.mTag;
    }

    public Long getMTotalSize() {
        return this.mTotalSize;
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

    public void setMFolderName(String mFolderName) {
        this.mFolderName = mFolderName;
    }

    public void setMIsNew(Boolean mIsNew) {
        this.mIsNew = mIsNew;
    }

    public void setMLastOpenTime(Long mLastOpenTime) {
        this.mLastOpenTime = mLastOpenTime;
    }

    public void setMModifyTime(Long mModifyTime) {
        this.mModifyTime = mModifyTime;
    }

    public void setMName(String mName) {
        this.mName = mName;
    }

    public void setMOnlyId(Long mOnlyId) {
        this.mOnlyId = mOnlyId;
    }

    public void setMParentFolderId(Long mParentFolderId) {
        this.mParentFolderId = mParentFolderId;
    }

    public void setMPicNum(Integer mPicNum) {
        this.mPicNum = mPicNum;
    }

    public void setMPwd(String mPwd) {
        this.mPwd = mPwd;
    }

    public void setMTag(String mTag) {
        this.mTag = mTag;
    }

    public void setMTotalSize(Long mTotalSize) {
        this.mTotalSize = mTotalSize;
    }
}

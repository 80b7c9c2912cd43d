/*
 * Holds one picture record as 23 boxed fields of type Long, Integer and String. It has a
 * no-argument constructor, an all-fields constructor, and a plain getter and setter for each
 * field. Setters store the value as given with no range or null checks, and every field starts
 * null under the no-argument constructor. Accessor names capitalise the field name after get or
 * set, so mWidth is read with getMWidth.
 */
package com.quavimex.scanner.db.bean;

public class PicDataDb {
    /**
     * Boxed types throughout: null marks a value that was never set, and unboxing a null result
     * such as getMWidth() into an int throws NullPointerException.
     */
    private Long id;
    private Integer mWidth;
    private Integer mHeight;
    private Integer mFilter;
    private Integer mPrintType;
    /**
     * mSize and mEffectSize are Long while mWidth and mHeight are Integer, so moving a value from
     * the Long group into the Integer group needs an explicit conversion.
     */
    private Long mSize;
    private Long mEffectSize;
    private Integer mLightness;
    private Integer mContrast;
    private Integer mOrderIndex;
    private String mName;
    private String mPwd;
    private String mPath;
    private String mOcrPath;
    private String mEffectPath;
    /**
     * extraData1 to extraData3 are free String fields whose content this class does not constrain.
     */
    private String extraData1;
    private String extraData2;
    private String extraData3;
    private Long mParentId;
    private Long mOnlyId;
    /**
     * The three time fields are plain Long values; this class neither fills nor updates them, so
     * callers must set them.
     */
    private Long mCreateTime;
    private Long mModifyTime;
    private Long mLastOpenTime;

    public PicDataDb() {
    }

    /**
     * Arguments are positional in field declaration order: id, then nine numbers from mWidth to
     * mOrderIndex, five Strings from mName to mEffectPath, the three extra fields, and five Longs
     * from mParentId to mLastOpenTime. Neighbouring arguments often share a type (mWidth, mHeight
     * and mFilter are all Integer; mCreateTime, mModifyTime and mLastOpenTime are all Long), so a
     * swapped pair compiles and silently stores values in the wrong fields.
     */
    public PicDataDb(Long id, Integer mWidth, Integer mHeight, Integer mFilter, Integer mPrintType, Long mSize, Long mEffectSize, Integer mLightness, Integer mContrast, Integer mOrderIndex, String mName, String mPwd, String mPath, String mOcrPath, String mEffectPath, String extraData1, String extraData2, String extraData3, Long mParentId, Long mOnlyId, Long mCreateTime, Long mModifyTime, Long mLastOpenTime) {
        this.id = id;
        this.mWidth = mWidth;
        this.mHeight = mHeight;
        this.mFilter = mFilter;
        this.mPrintType = mPrintType;
        this.mSize = mSize;
        this.mEffectSize = mEffectSize;
        this.mLightness = mLightness;
        this.mContrast = mContrast;
        this.mOrderIndex = mOrderIndex;
        this.mName = mName;
        this.mPwd = mPwd;
        this.mPath = mPath;
        this.mOcrPath = mOcrPath;
        this.mEffectPath = mEffectPath;
        this.extraData1 = extraData1;
        this.extraData2 = extraData2;
        this.extraData3 = extraData3;
        this.mParentId = mParentId;
        this.mOnlyId = mOnlyId;
        this.mCreateTime = mCreateTime;
        this.mModifyTime = mModifyTime;
        this.mLastOpenTime = mLastOpenTime;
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

    public Integer getMContrast() {
        return this.mContrast;
    }

    public Long getMCreateTime() {
        return this.mCreateTime;
    }

    public String getMEffectPath() {
        return this.mEffectPath;
    }

    public Long getMEffectSize() {
        return this.mEffectSize;
    }

    public Integer getMFilter() {
        return this.mFilter;
    }

    public Integer getMHeight() {
        return this.mHeight;
    }

    public Long getMLastOpenTime() {
        return this.mLastOpenTime;
    }

    public Integer getMLightness() {
        return this.mLightness;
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

    public Long getMOnlyId() {
        return this.mOnlyId;
    }

    public Integer getMOrderIndex() {
        return this.mOrderIndex;
    }

    public Long getMParentId() {
        return this.mParentId;
    }

    public String getMPath() {
        return this.mPath;
    }

    public Integer getMPrintType() {
        return this.mPrintType;
    }

    public String getMPwd() {
        return this.mPwd;
    }

    public Long getMSize() {
        return this.mSize;
    }

    public Integer getMWidth() {
        return this.mWidth;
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

    /**
     * Accepts null, which clears the id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setMContrast(Integer mContrast) {
        this.mContrast = mContrast;
    }

    public void setMCreateTime(Long mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public void setMEffectPath(String mEffectPath) {
        this.mEffectPath = mEffectPath;
    }

    public void setMEffectSize(Long mEffectSize) {
        this.mEffectSize = mEffectSize;
    }

    public void setMFilter(Integer mFilter) {
        this.mFilter = mFilter;
    }

    public void setMHeight(Integer mHeight) {
        this.mHeight = mHeight;
    }

    public void setMLastOpenTime(Long mLastOpenTime) {
        this.mLastOpenTime = mLastOpenTime;
    }

    public void setMLightness(Integer mLightness) {
        this.mLightness = mLightness;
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

    public void setMOnlyId(Long mOnlyId) {
        this.mOnlyId = mOnlyId;
    }

    public void setMOrderIndex(Integer mOrderIndex) {
        this.mOrderIndex = mOrderIndex;
    }

    public void setMParentId(Long mParentId) {
        this.mParentId = mParentId;
    }

    public void setMPath(String mPath) {
        this.mPath = mPath;
    }

    public void setMPrintType(Integer mPrintType) {
        this.mPrintType = mPrintType;
    }

    public void setMPwd(String mPwd) {
        this.mPwd = mPwd;
    }

    public void setMSize(Long mSize) {
        this.mSize = mSize;
    }

    public void setMWidth(Integer mWidth) {
        this.mWidth = mWidth;
    }
}

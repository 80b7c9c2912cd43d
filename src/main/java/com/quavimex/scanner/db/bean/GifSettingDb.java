/*
 * Holds an id and seven Integer GIF settings, each with a plain getter and setter and no checks.
 * The full constructor takes these settings in a different order from the field declarations.
 * Every field stays null until it is set.
 */
package com.quavimex.scanner.db.bean;

public class GifSettingDb {
    private Long id;
    private Integer mBackground;
    private Integer mDefaultHeight;
    private Integer mDefaultWidth;
    private Integer mFPS;
    /**
     * No rule here keeps mFPSMin at or below mFPSMax, or keeps mFPS between them; any Integer or
     * null is stored.
     */
    private Integer mFPSMax;
    private Integer mFPSMin;
    private Integer mRepeatTime;

    public GifSettingDb() {
    }

    public GifSettingDb(Long id) {
        this.id = id;
    }

    /**
     * Parameter order differs from field order: mDefaultWidth, mDefaultHeight, mFPS, mRepeatTime,
     * mFPSMin, mFPSMax, then mBackground last. All seven are Integer, so a call that follows the
     * field list compiles but puts the background value into mDefaultWidth.
     */
    public GifSettingDb(Long id, Integer mDefaultWidth, Integer mDefaultHeight, Integer mFPS, Integer mRepeatTime, Integer mFPSMin, Integer mFPSMax, Integer mBackground) {
        this.id = id;
        this.mDefaultWidth = mDefaultWidth;
        this.mDefaultHeight = mDefaultHeight;
        this.mFPS = mFPS;
        this.mRepeatTime = mRepeatTime;
        this.mFPSMin = mFPSMin;
        this.mFPSMax = mFPSMax;
        this.mBackground = mBackground;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getMBackground() {
        return this.mBackground;
    }

    public Integer getMDefaultHeight() {
        return this.mDefaultHeight;
    }

    public Integer getMDefaultWidth() {
        return this.mDefaultWidth;
    }

    public Integer getMFPS() {
        return this.mFPS;
    }

    public Integer getMFPSMax() {
        return this.mFPSMax;
    }

    public Integer getMFPSMin() {
        return this.mFPSMin;
    }

    public Integer getMRepeatTime() {
        return this.mRepeatTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMBackground(Integer mBackground) {
        this.mBackground = mBackground;
    }

    public void setMDefaultHeight(Integer mDefaultHeight) {
        this.mDefaultHeight = mDefaultHeight;
    }

    public void setMDefaultWidth(Integer mDefaultWidth) {
        this.mDefaultWidth = mDefaultWidth;
    }

    public void setMFPS(Integer mFPS) {
        this.mFPS = mFPS;
    }

    public void setMFPSMax(Integer mFPSMax) {
        this.mFPSMax = mFPSMax;
    }

    public void setMFPSMin(Integer mFPSMin) {
        this.mFPSMin = mFPSMin;
    }

    public void setMRepeatTime(Integer mRepeatTime) {
        this.mRepeatTime = mRepeatTime;
    }
}

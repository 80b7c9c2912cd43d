/*
 * Holds one record of four Boolean flags, two Long times and a String, with an all-fields
 * constructor and with getters and setters that store and return values unchanged.
 */
package com.quavimex.scanner.db.bean;

public class RecordsDb {
    private Long id;
    /**
     * The flags are Boolean, not boolean, so null, true and false are three distinct states; an
     * unchecked test such as if (r.getIsRated()) throws NullPointerException when the value is
     * null.
     */
    private Boolean is1Gif;
    private Boolean is1Pdf;
    private Boolean isRated;
    private Boolean isTour;
    /**
     * createTime and lastOpenTime are raw Long values; nothing here fills them.
     */
    private Long createTime;
    private Long lastOpenTime;
    private String toppwd;

    public RecordsDb() {
    }

    /**
     * Arguments go in field order, and the four Boolean flags sit next to each other, so swapping
     * two of them compiles without warning.
     */
    public RecordsDb(Long id, Boolean is1Gif, Boolean is1Pdf, Boolean isRated, Boolean isTour, Long createTime, Long lastOpenTime, String toppwd) {
        this.id = id;
        this.is1Gif = is1Gif;
        this.is1Pdf = is1Pdf;
        this.isRated = isRated;
        this.isTour = isTour;
        this.createTime = createTime;
        this.lastOpenTime = lastOpenTime;
        this.toppwd = toppwd;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public Long getId() {
        return this.id;
    }

    public Boolean getIs1Gif() {
        return this.is1Gif;
    }

    public Boolean getIs1Pdf() {
        return this.is1Pdf;
    }

    public Boolean getIsRated() {
        return this.isRated;
    }

    public Boolean getIsTour() {
        return this.isTour;
    }

    public Long getLastOpenTime() {
        return this.lastOpenTime;
    }

    public String getToppwd() {
        return this.toppwd;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs1Gif(Boolean is1Gif) {
        this.is1Gif = is1Gif;
    }

    public void setIs1Pdf(Boolean is1Pdf) {
        this.is1Pdf = is1Pdf;
    }

    public void setIsRated(Boolean isRated) {
        this.isRated = isRated;
    }

    public void setIsTour(Boolean isTour) {
        this.isTour = isTour;
    }

    public void setLastOpenTime(Long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public void setToppwd(String toppwd) {
        this.toppwd = toppwd;
    }
}

/*
 * Holds an id and three Integer values, mGifOder, mPdfOder and mScanOder, each behind a plain
 * getter and setter. No ranges are checked, and unset values stay null.
 */
package com.quavimex.scanner.db.bean;

public class OrderDb {
    private Long id;
    private Integer mGifOder;
    private Integer mPdfOder;
    private Integer mScanOder;

    public OrderDb() {
    }

    public OrderDb(Long id) {
        this.id = id;
    }

    /**
     * Parameter order is scan, pdf, gif, the reverse of the field declarations. All three are
     * Integer, so a reversed call still compiles.
     */
    public OrderDb(Long id, Integer mScanOder, Integer mPdfOder, Integer mGifOder) {
        this.id = id;
        this.mScanOder = mScanOder;
        this.mPdfOder = mPdfOder;
        this.mGifOder = mGifOder;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getMGifOder() {
        return this.mGifOder;
    }

    public Integer getMPdfOder() {
        return this.mPdfOder;
    }

    public Integer getMScanOder() {
        return this.mScanOder;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMGifOder(Integer mGifOder) {
        this.mGifOder = mGifOder;
    }

    public void setMPdfOder(Integer mPdfOder) {
        this.mPdfOder = mPdfOder;
    }

    public void setMScanOder(Integer mScanOder) {
        this.mScanOder = mScanOder;
    }
}

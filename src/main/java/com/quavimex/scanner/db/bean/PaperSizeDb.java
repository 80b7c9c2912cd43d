/*
 * Holds an id, a name and an Integer width and height, each behind a plain getter and setter. No
 * size is checked, so zero, negative or null values are stored as given.
 */
package com.quavimex.scanner.db.bean;

public class PaperSizeDb {
    private Long id;
    private String mName;
    private Integer width;
    private Integer height;

    public PaperSizeDb() {
    }

    public PaperSizeDb(Long id) {
        this.id = id;
    }

    /**
     * Width comes before height. Because both are Integer, a swapped call compiles and transposes
     * the size: (id, name, 100, 200) sets width 100 and height 200.
     */
    public PaperSizeDb(Long id, String mName, Integer width, Integer height) {
        this.id = id;
        this.mName = mName;
        this.width = width;
        this.height = height;
    }

    public Integer getHeight() {
        return this.height;
    }

    public Long getId() {
        return this.id;
    }

    public String getMName() {
        return this.mName;
    }

    public Integer getWidth() {
        return this.width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMName(String mName) {
        this.mName = mName;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}

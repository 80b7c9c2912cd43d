/*
 * Holds one tag: a Long id and a String name, each with a getter and setter that store values
 * unchanged; both start null under the no-argument constructor.
 */
package com.quavimex.scanner.db.bean;

public class TagsDb {
    private Long id;
    private String mName;

    public TagsDb() {
    }

    public TagsDb(Long id, String mName) {
        this.id = id;
        this.mName = mName;
    }

    public Long getId() {
        return this.id;
    }

    public String getMName() {
        return this.mName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMName(String mName) {
        this.mName = mName;
    }
}

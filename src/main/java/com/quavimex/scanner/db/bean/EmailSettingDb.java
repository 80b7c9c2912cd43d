/*
 * Holds an id and one String, mEmail, each behind a getter and setter. No format check is made on
 * the text, and unset fields stay null.
 */
package com.quavimex.scanner.db.bean;

public class EmailSettingDb {
    private Long id;
    private String mEmail;

    public EmailSettingDb() {
    }

    public EmailSettingDb(Long id) {
        this.id = id;
    }

    public EmailSettingDb(Long id, String mEmail) {
        this.id = id;
        this.mEmail = mEmail;
    }

    public Long getId() {
        return this.id;
    }

    public String getMEmail() {
        return this.mEmail;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMEmail(String mEmail) {
        this.mEmail = mEmail;
    }
}

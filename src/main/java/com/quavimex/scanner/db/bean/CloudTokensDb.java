/*
 * Holds an id and nine String fields, each behind a plain getter and setter, with no checks or
 * logic. An instance is built empty, with only the id, or with every field. Any field left unset
 * stays null, and each getter returns exactly what was last stored.
 */
package com.quavimex.scanner.db.bean;

public class CloudTokensDb {
    private Long id;
    private String evernote;
    private String dropbox;
    private String box;
    private String gdrive;
    private String onedrive;
    private String kkmob;
    /**
     * The three extraData Strings are stored and returned unchanged, and no other code in this
     * class reads or writes them.
     */
    private String extraData1;
    private String extraData2;
    private String extraData3;

    public CloudTokensDb() {
    }

    public CloudTokensDb(Long id) {
        this.id = id;
    }

    /**
     * All nine parameters after the id are Strings, so only their position decides which field
     * each one fills. The order is evernote, dropbox, box, gdrive, onedrive, kkmob, then
     * extraData1 to extraData3. Any swap still compiles.
     */
    public CloudTokensDb(Long id, String evernote, String dropbox, String box, String gdrive, String onedrive, String kkmob, String extraData1, String extraData2, String extraData3) {
        this.id = id;
        this.evernote = evernote;
        this.dropbox = dropbox;
        this.box = box;
        this.gdrive = gdrive;
        this.onedrive = onedrive;
        this.kkmob = kkmob;
        this.extraData1 = extraData1;
        this.extraData2 = extraData2;
        this.extraData3 = extraData3;
    }

    public String getBox() {
        return this.box;
    }

    public String getDropbox() {
        return this.dropbox;
    }

    public String getEvernote() {
        return this.evernote;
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

    public String getGdrive() {
        return this.gdrive;
    }

    public Long getId() {
        return this.id;
    }

    public String getKkmob() {
        return this.kkmob;
    }

    public String getOnedrive() {
        return this.onedrive;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public void setDropbox(String dropbox) {
        this.dropbox = dropbox;
    }

    public void setEvernote(String evernote) {
        this.evernote = evernote;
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

    public void setGdrive(String gdrive) {
        this.gdrive = gdrive;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKkmob(String kkmob) {
        this.kkmob = kkmob;
    }

    public void setOnedrive(String onedrive) {
        this.onedrive = onedrive;
    }
}

/*
 * Holds an id, two Long times and five Strings, each behind a plain getter and setter with no
 * logic. An instance is built empty, with only the id, or with every field. Unset fields stay
 * null, and each getter returns exactly what was stored.
 */
package com.quavimex.scanner.db.bean;

public class KkacountDb {
    private Long id;
    /**
     * createTime and lastLoginTime are never compared, so no order between them is enforced.
     */
    private Long createTime;
    private Long lastLoginTime;
    private String kkacount;
    /**
     * This String is stored and returned exactly as set, with no processing in this class.
     */
    private String kkpwd;
    private String extraData1;
    private String extraData2;
    private String extraData3;

    public KkacountDb() {
    }

    public KkacountDb(Long id) {
        this.id = id;
    }

    /**
     * The two Long times come first after the id, followed by the five Strings: kkacount, kkpwd,
     * then extraData1 to extraData3. Swapping two of the same type still compiles.
     */
    public KkacountDb(Long id, Long createTime, Long lastLoginTime, String kkacount, String kkpwd, String extraData1, String extraData2, String extraData3) {
        this.id = id;
        this.createTime = createTime;
        this.lastLoginTime = lastLoginTime;
        this.kkacount = kkacount;
        this.kkpwd = kkpwd;
        this.extraData1 = extraData1;
        this.extraData2 = extraData2;
        this.extraData3 = extraData3;
    }

    public Long getCreateTime() {
        return this.createTime;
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

    public String getKkacount() {
        return this.kkacount;
    }

    public String getKkpwd() {
        return this.kkpwd;
    }

    public Long getLastLoginTime() {
        return this.lastLoginTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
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

    public void setKkacount(String kkacount) {
        this.kkacount = kkacount;
    }

    public void setKkpwd(String kkpwd) {
        this.kkpwd = kkpwd;
    }

    public void setLastLoginTime(Long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}

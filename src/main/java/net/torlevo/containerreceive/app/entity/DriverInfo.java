/*
 * Holds one user's profile and driving details as twelve independent String fields, each with a
 * getter and setter that only read or assign. Nothing validates, so each value is null until set
 * and keeps any text a caller stores.
 */
package net.torlevo.containerreceive.app.entity;

public class DriverInfo {
//    sj_drivingnum：驾驶证号 sj_idcardnum：身份证号 sj_platenum：车牌 sj_drivinglicense：驾驶证照片
//    u_id: 用户id u_mobile: 手机号 u_realname: 姓名 u_pic: 头像 u_score: 货币
//    u_creditscore: 信誉度 u_adddate: 注册时间 u_lastlogindate: 登录时间

    private String u_id;
    /**
     * u_score and u_creditscore are strings, so adding to or comparing them needs parsing; as
     * text, "100" sorts before "99".
     */
    private String u_mobile;
    private String u_realname;
    private String u_pic;
    private String u_score;
    private String u_creditscore;
    /**
     * The two date fields hold raw text that is never parsed, so their format rests entirely on
     * whoever sets them.
     */
    private String u_adddate;
    private String u_lastlogindate;
    /**
     * The sj fields are independent: setting sj_platenum, for example, leaves sj_drivingnum and
     * the rest unchanged, and any of them may be null.
     */
    private String sj_drivingnum;
    private String sj_idcardnum;
    private String sj_platenum;
    private String sj_drivinglicense;

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_mobile() {
        return u_mobile;
    }

    public void setU_mobile(String u_mobile) {
        this.u_mobile = u_mobile;
    }

    public String getU_realname() {
        return u_realname;
    }

    public void setU_realname(String u_realname) {
        this.u_realname = u_realname;
    }

    public String getU_pic() {
        return u_pic;
    }

    public void setU_pic(String u_pic) {
        this.u_pic = u_pic;
    }

    public String getU_score() {
        return u_score;
    }

    public void setU_score(String u_score) {
        this.u_score = u_score;
    }

    public String getU_creditscore() {
        return u_creditscore;
    }

    public void setU_creditscore(String u_creditscore) {
        this.u_creditscore = u_creditscore;
    }

    public String getU_adddate() {
        return u_adddate;
    }

    public void setU_adddate(String u_adddate) {
        this.u_adddate = u_adddate;
    }

    public String getU_lastlogindate() {
        return u_lastlogindate;
    }

    public void setU_lastlogindate(String u_lastlogindate) {
        this.u_lastlogindate = u_lastlogindate;
    }

    public String getSj_drivingnum() {
        return sj_drivingnum;
    }

    public void setSj_drivingnum(String sj_drivingnum) {
        this.sj_drivingnum = sj_drivingnum;
    }

    public String getSj_idcardnum() {
        return sj_idcardnum;
    }

    public void setSj_idcardnum(String sj_idcardnum) {
        this.sj_idcardnum = sj_idcardnum;
    }

    public String getSj_platenum() {
        return sj_platenum;
    }

    public void setSj_platenum(String sj_platenum) {
        this.sj_platenum = sj_platenum;
    }

    public String getSj_drivinglicense() {
        return sj_drivinglicense;
    }

    /**
     * As with every setter here, null is accepted and overwrites the earlier value.
     */
    public void setSj_drivinglicense(String sj_drivinglicense) {
        this.sj_drivinglicense = sj_drivinglicense;
    }
}

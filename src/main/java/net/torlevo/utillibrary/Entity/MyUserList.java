/*
 * Holds one user row as six String fields, each with a getter and setter that pass values through
 * unchanged; despite the class name, it stores a single user, not a collection.
 */
package net.torlevo.utillibrary.Entity;

public class MyUserList{
    /**
     * u_adddate is plain text and never parsed here, so ordering users by add date needs
     * conversion first; u_id is text too.
     */
    private String
            u_realname,//用户姓名
            u_personal_is_auth,//个人认证
            u_pic,//用户头像
            u_mobile,//用户手机
            u_adddate,//添加时间
            u_id;

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_pic() {
        return u_pic;
    }

    public void setU_pic(String u_pic) {
        this.u_pic = u_pic;
    }

    public String getU_mobile() {
        return u_mobile;
    }

    public void setU_mobile(String u_mobile) {
        this.u_mobile = u_mobile;
    }

    public String getU_adddate() {
        return u_adddate;
    }

    public void setU_adddate(String u_adddate) {
        this.u_adddate = u_adddate;
    }

    public String getU_realname() {
        return u_realname;
    }

    public void setU_realname(String u_realname) {
        this.u_realname = u_realname;
    }

    public String getU_personal_is_auth() {
        return u_personal_is_auth;
    }

    public void setU_personal_is_auth(String u_personal_is_auth) {
        this.u_personal_is_auth = u_personal_is_auth;
    }
}

/*
 * Describes one third-party login binding by platform type string, nickname and status string, and
 * maps the type to a display name.
 */
package com.pelvetor.ayouvideo.bean.user;

import android.text.TextUtils;

public class ThirdBindBean {

    private String login_type;
    private String nickname;
    private String status;

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * TextUtils.equals handles null, so a null login_type makes every is* check return false
     * instead of throwing.
     */
    public boolean isQQ(){
        return TextUtils.equals(login_type,"qq");
    }

    public boolean isWeibo(){
        return TextUtils.equals(login_type,"weibo");
    }

    public boolean isWechat(){
        return TextUtils.equals(login_type,"wechat");
    }

    public boolean isDocin(){
        return TextUtils.equals(login_type,"docin");
    }

    /**
     * Only an exact, case-sensitive match on BINDED counts as bound; any other status, including
     * null, reads as unbound.
     */
    public boolean hasBind(){
        return TextUtils.equals(status,"BINDED");
    }

    /**
     * Tries the platforms in fixed order and returns the first match's display literal; for
     * example, a type of "xyz" matches none and yields an empty string.
     */
    public String getPlatName(){
        if (isQQ()){
            return "QQ";
        }else if (isWeibo()){
            return "微博";
        }else if (isWechat()){
            return "微信";
        }else if (isDocin()){
            return "豆丁";
        }else {
            return "";
        }
    }
}

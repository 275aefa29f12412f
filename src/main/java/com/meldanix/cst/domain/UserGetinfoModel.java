/*
 * Read-only holder of a user's nickname and phone; the class offers getters but no setters.
 */
package com.meldanix.cst.domain;

/**
 * user_getinfo 返回的用户信息
 */
public class UserGetinfoModel {
    private String nickname;
    private String phone;

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }
}

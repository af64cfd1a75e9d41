/*
 * Mutable holder for a user name and a password, which SharedPreUtil reads and writes field by
 * field.
 */
package com.jy.integrate.util;

/**
 * 模拟渠道保存的账号
 */
public class UserEntity {

    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

/*
 * Pairs the user id and token in final fields set once in the constructor; the example game keeps
 * it on loginSuccess, and toString prints both.
 */
package com.jy.integrate.bean;

/**
 * 登录结果：服务端分配的用户id与令牌
 */
public class LoginResult {

    private final String userId;
    private final String token;

    public LoginResult(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "LoginResult{userId=" + userId + ", token=" + token + "}";
    }
}

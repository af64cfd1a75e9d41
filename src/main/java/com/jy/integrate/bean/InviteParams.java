/*
 * Holds the text of an invite in one mutable field, null until set.
 */
package com.jy.integrate.bean;

/**
 * 邀请参数
 */
public class InviteParams {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

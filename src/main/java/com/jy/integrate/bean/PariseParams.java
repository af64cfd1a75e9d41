/*
 * Holds the text of a parise in one mutable field, null until set.
 */
package com.jy.integrate.bean;

/**
 * 点赞参数
 */
public class PariseParams {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

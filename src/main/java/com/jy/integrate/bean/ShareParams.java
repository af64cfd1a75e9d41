/*
 * Holds the title and content of a share in two mutable fields, both null until set and never
 * checked.
 */
package com.jy.integrate.bean;

/**
 * 分享参数
 */
public class ShareParams {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

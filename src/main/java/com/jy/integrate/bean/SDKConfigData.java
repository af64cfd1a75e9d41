/*
 * Wraps the Properties read from assets and answers lookups by key with the stored string,
 * unchanged.
 */
package com.jy.integrate.bean;

import java.util.Properties;

/**
 * SDK配置（assets中的配置文件）
 */
public class SDKConfigData {

    private final Properties params;

    public SDKConfigData(Properties params) {
        this.params = params;
    }

    /**
     * 配置项的值，没有该项时返回null
     */
    public String getValue(String key) {
        return params.getProperty(key);
    }
}

/*
 * Loads sdk_config.properties from the app's assets and keeps the result in the shared singleton.
 * getSDKConfigData calls init on every use, and init returns early once configData is set, so the
 * file is read at most once per process. A failed read is logged and still leaves an empty
 * configuration, so it is not tried again.
 */
package com.jy.integrate;

import android.app.Activity;

import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.util.LogUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取assets中的SDK配置，只读一次
 */
public class ComponentFactory {

    private static final String CONFIG_FILE = "sdk_config.properties";

    private static ComponentFactory instance;
    private SDKConfigData configData;

    public static ComponentFactory getInstance() {
        if (null == instance) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public void init(Activity activity) {
        if (null != configData) {
            return;
        }
        Properties properties = new Properties();
        // Read as UTF-8 through a Reader so non-ASCII values stay as written; try-with-resources
        // closes the stream whether or not loading succeeds.
        try (Reader reader = new InputStreamReader(activity.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            LogUtil.e("read " + CONFIG_FILE + " failed: " + e);
        }
        // Built even after a failed read, and then getValue returns null for every key.
        configData = new SDKConfigData(properties);
    }

    public SDKConfigData getSDKConfigData(Activity activity) {
        init(activity);
        return configData;
    }
}

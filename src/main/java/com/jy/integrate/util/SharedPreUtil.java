/*
 * Keeps one process-wide SharedPreferences file for the simulate channel's remembered account;
 * initSharedPreference must run before getInstance, which returns null until then.
 */
package com.jy.integrate.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存模拟渠道最近一次登录的账号
 */
public class SharedPreUtil {

    private static SharedPreUtil instance;
    private final SharedPreferences preferences;

    private SharedPreUtil(Context context) {
        preferences = context.getSharedPreferences("jy_simulate_user", Context.MODE_PRIVATE);
    }

    public static void initSharedPreference(Context context) {
        // The application context is kept so the singleton never holds an Activity; a second call
        // replaces the instance.
        instance = new SharedPreUtil(context.getApplicationContext());
    }

    public static SharedPreUtil getInstance() {
        return instance;
    }

    /**
     * 保存的账号，没有时各项为null
     */
    public UserEntity getUser() {
        // Always returns a fresh UserEntity and never null, so callers check its fields.
        UserEntity user = new UserEntity();
        user.setUserName(preferences.getString("userName", null));
        user.setPassword(preferences.getString("password", null));
        return user;
    }

    public void putUser(UserEntity user) {
        // apply writes asynchronously, and a null value is stored as absent, so getUser reads it
        // back as null.
        preferences.edit().putString("userName", user.getUserName()).putString("password", user.getPassword()).apply();
    }
}

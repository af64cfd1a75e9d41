/*
 * Exchanges the sid from a channel login for a user at the log server, through a signed form POST.
 * The reply arrives on the worker thread and is parsed as JSON. A code of 200 with a data object
 * gives a LoginResult, which is stored in SDKJY and then passed to the game's login success
 * callback. HTTP failures, other codes and unreadable bodies all end in loginFail.
 */
package com.jy.integrate.userApi;

import android.app.Activity;

import com.jy.integrate.ComponentFactory;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.helper.SDKHelper;
import com.jy.integrate.network.HttpConnectionUtil;
import com.jy.integrate.util.CryptogramUtil;
import com.jy.integrate.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用渠道登录得到的sid向服务端换取用户id
 */
public class UserManager {

    private static UserManager instance;

    public static UserManager getInstance() {
        if (null == instance) {
            instance = new UserManager();
        }
        return instance;
    }

    public void login(String sid, Activity activity) {
        SDKConfigData config = ComponentFactory.getInstance().getSDKConfigData(activity);
        String logKey = config.getValue("logKey");
        String advChannel = config.getValue("advChannel");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", sid);
        map.put("appKey", logKey);
        map.put("channel", advChannel);
        // The sign is the MD5 of sid, advChannel and logKey joined with no separator.
        map.put("sign", CryptogramUtil.encryptMD5(sid + advChannel + logKey));
        HttpConnectionUtil.asyncConnect(config.getValue("logUrl") + "api/login", map, HttpConnectionUtil.HttpMethod.POST, null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                        SDKHelper.loginFail();
                    }

                    @Override
                    public void onComplete(String data, Object tag) {
                        try {
                            JSONObject jo = new JSONObject(data);
                            // This is the code inside the JSON body, not the HTTP status, which
                            // has to be 2xx already for the reply to reach this point.
                            if (jo.getInt("code") != 200) {
                                LogUtil.e("login refused: " + jo.optString("error_msg"));
                                SDKHelper.loginFail();
                                return;
                            }
                            JSONObject user = jo.getJSONObject("data");
                            // userId is required, since getString throws when it is missing; token
                            // falls back to an empty string.
                            LoginResult result = new LoginResult(user.getString("userId"), user.optString("token"));
                            // The result is stored before the game is notified, so getLoginResult
                            // already returns it when the callback runs.
                            SDKJY.getInstance().setLoginResult(result);
                            SDKHelper.loginSuccess(result);
                        } catch (JSONException e) {
                            LogUtil.e("login answer unreadable: " + data);
                            SDKHelper.loginFail();
                        }
                    }
                });
    }
}

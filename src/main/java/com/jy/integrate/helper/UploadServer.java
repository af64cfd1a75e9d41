/*
 * Reports a role entering the game to the log server as a signed form POST, then passes the same
 * params on to the channel. The HTTP reply arrives on a worker thread, so toChannel moves to the
 * Activity's UI thread. toChannel runs whether the report succeeded or failed, so channel
 * submission never waits for the server to accept the report.
 */
package com.jy.integrate.helper;

import android.app.Activity;

import com.jy.integrate.ComponentFactory;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.network.HttpConnectionUtil;
import com.jy.integrate.sdk.UCSDK;
import com.jy.integrate.util.CryptogramUtil;
import com.jy.integrate.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报进入游戏的角色数据：先报给服务端，再交给渠道
 */
public class UploadServer {

    public static void enterGame(final Activity activity, final SubmitExtraDataParams params) {
        SDKConfigData config = ComponentFactory.getInstance().getSDKConfigData(activity);
        String logKey = config.getValue("logKey");
        String advChannel = config.getValue("advChannel");
        LoginResult loginResult = SDKJY.getInstance().getLoginResult();
        // With no stored login, userId is the empty string, both in the form and in the sign.
        String userId = null == loginResult ? "" : loginResult.getUserId();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("roleId", params.getRoleId());
        map.put("roleName", params.getRoleName());
        map.put("roleLevel", params.getRoleLevel());
        map.put("serverId", params.getServerId());
        map.put("serverName", params.getServerName());
        map.put("roleCTime", params.getrExInfo());
        map.put("submitType", params.getSubmitType());
        map.put("appKey", logKey);
        map.put("channel", advChannel);
        // The sign is the MD5 of userId, roleId, advChannel and logKey joined with no separator.
        // For example, "" + "r1" + "c" + "k" hashes "r1ck" when nobody is logged in.
        map.put("sign", CryptogramUtil.encryptMD5(userId + params.getRoleId() + advChannel + logKey));
        // logUrl is joined directly to api/enterGame, so it has to end with a slash.
        HttpConnectionUtil.asyncConnect(config.getValue("logUrl") + "api/enterGame", map, HttpConnectionUtil.HttpMethod.POST, null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                        LogUtil.e("enterGame report failed");
                        toChannel(activity, params);
                    }

                    @Override
                    public void onComplete(String data, Object tag) {
                        // The reply body is ignored; reaching onComplete is enough to go on.
                        toChannel(activity, params);
                    }
                });
    }

    private static void toChannel(final Activity activity, final SubmitExtraDataParams params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Channel "0" answers the game's submit-data callback directly; any other channel
                // gets the params through UCSDK.
                if ("0".equals(SDKJY.getInstance().getCurrChannel())) {
                    SDKHelper.submitDataSuccess(params);
                } else {
                    UCSDK.getInstance().submitExtraData(activity, params);
                }
            }
        });
    }
}

/*
 * Simulates a channel in which every channel operation is a two-button alert, and the button
 * pressed decides which callback fires. showDialog shows the alert on the UI thread and captures
 * the type, account and password in its listeners. answer() then maps the type and the outcome to
 * SDKHelper calls or to callbacks fetched from SDKJY. A single lazily created instance is shared.
 */
package com.jy.achive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.jy.integrate.api.SDKJY;
import com.jy.integrate.callback.GamePayCallBack;
import com.jy.integrate.helper.SDKHelper;
import com.jy.integrate.userApi.UserManager;
import com.jy.integrate.util.CryptogramUtil;

/**
 * 模拟渠道：每个渠道调用弹框显示，由用户选择成功或失败，结果交给对应的回调
 */
public class SimulateSDK {

    /**
     * These values pick the branch in answer(); any other value falls to default and nothing
     * happens.
     */
    public static final int TYPE_INIT = 1;
    public static final int TYPE_LOGIN = 2;
    public static final int TYPE_PAY = 3;
    public static final int TYPE_EXIT = 4;
    public static final int TYPE_ANTI_ADDICTION = 5;
    public static final int TYPE_SHARE = 6;
    public static final int TYPE_PARISE = 7;
    public static final int TYPE_INVITE = 8;

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static SimulateSDK instance;

    public static SimulateSDK getInstance() {
        if (null == instance) {
            instance = new SimulateSDK();
        }
        return instance;
    }

    /**
     * @param type     调用类型（TYPE_*），决定结果交给哪个回调
     * @param userName 登录（TYPE_LOGIN）的账号，其他类型为null
     * @param pwd      登录的密码
     */
    public void showDialog(final Activity activity, final String title, final String msg, final int type,
                           final String userName, final String pwd) {
        // Posted to the UI thread, so showDialog may be called from any thread; the alert cannot
        // be cancelled, so it closes only through its positive (success) or negative (failure)
        // button.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
                        .setPositiveButton("成功", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                answer(activity, type, true, userName, pwd);
                            }
                        })
                        .setNegativeButton("失败", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                answer(activity, type, false, userName, pwd);
                            }
                        }).show();
            }
        });
    }

    private void answer(Activity activity, int type, boolean success, String userName, String pwd) {
        SDKJY sdk = SDKJY.getInstance();
        switch (type) {
            case TYPE_INIT:
                if (success) {
                    SDKHelper.initSuccess();
                } else {
                    SDKHelper.initFail();
                }
                break;
            case TYPE_LOGIN:
                // 由账号和密码生成sid，服务端据此分配用户id
                if (success) {
                    // The sid is the encryptMD5 result of userName, a colon and pwd; for example,
                    // player01 and secret1 hash "player01:secret1", so the same account and
                    // password always give the same sid.
                    UserManager.getInstance().login(CryptogramUtil.encryptMD5(userName + ":" + pwd), activity);
                } else {
                    SDKHelper.loginFail();
                }
                // The activity passed in for login is finished on both outcomes, after the result
                // has been handed on.
                activity.finish();
                break;
            case TYPE_PAY:
                // Success goes straight to the pay callback registered with SDKJY and is dropped
                // if none is set; failure goes through SDKHelper.
                GamePayCallBack payCallBack = sdk.getPayCallBack();
                if (!success) {
                    SDKHelper.payFail();
                } else if (null != payCallBack) {
                    payCallBack.paySuccess();
                }
                break;
            case TYPE_EXIT:
                // 确认退出：同UC渠道的退出回调
                if (success) {
                    // Finishes the activity and then kills the process, so code after this does
                    // not run and the game gets no success callback.
                    activity.finish();
                    Process.killProcess(Process.myPid());
                } else {
                    SDKHelper.exitFail();
                }
                break;
            case TYPE_ANTI_ADDICTION:
                if (success) {
                    // This branch and the three below it use the callback from SDKJY without a
                    // null check, so the game must register it before the alert is answered.
                    sdk.getAntiAddictionCallBack().antiAddictionSuccess();
                } else {
                    sdk.getAntiAddictionCallBack().antiAddictionFail();
                }
                break;
            case TYPE_SHARE:
                if (success) {
                    sdk.getShareCallBack().shareSuccess();
                } else {
                    sdk.getShareCallBack().shareFail();
                }
                break;
            case TYPE_PARISE:
                if (success) {
                    sdk.getPariseCallBack().pariseSuccess();
                } else {
                    sdk.getPariseCallBack().pariseFail();
                }
                break;
            case TYPE_INVITE:
                if (success) {
                    sdk.getInviteCallBack().inviteSuccess();
                } else {
                    sdk.getInviteCallBack().inviteFail();
                }
                break;
            default:
                break;
        }
    }
}

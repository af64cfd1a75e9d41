/*
 * Routes share, parise and invite requests using the simulate flag that init() sets. Channel "0"
 * shows a SimulateSDK dialog of the matching type. Any other channel makes no channel call and
 * calls the game's failure callback at once, synchronously on the caller's thread.
 */
package com.jy.integrate.manager;

import android.app.Activity;

import com.jy.achive.SimulateSDK;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.InviteParams;
import com.jy.integrate.bean.PariseParams;
import com.jy.integrate.bean.ShareParams;
import com.jy.integrate.util.LogUtil;

/**
 * 分享、点赞、邀请：模拟渠道弹框模拟，UC渠道没有这些功能，回调失败
 */
public class ShareComponent {

    private static ShareComponent instance;
    private boolean simulate;

    public static ShareComponent getInstance() {
        if (null == instance) {
            instance = new ShareComponent();
        }
        return instance;
    }

    /**
     * Call this before any request; until it runs, simulate is false and every request fails at
     * once.
     */
    public void init() {
        simulate = "0".equals(SDKJY.getInstance().getCurrChannel());
    }

    public void share(Activity activity, ShareParams params) {
        if (simulate) {
            // The dialog body shows the title and the content on two lines.
            SimulateSDK.getInstance().showDialog(activity, "分享", params.getTitle() + "\n" + params.getContent(),
                    SimulateSDK.TYPE_SHARE, null, null);
        } else {
            LogUtil.d("the UC channel has no share call");
            // Unlike SDKHelper, this calls the game on the current thread rather than through a
            // Runnable posted to the main thread.
            SDKJY.getInstance().getShareCallBack().shareFail();
        }
    }

    public void parise(Activity activity, PariseParams params) {
        if (simulate) {
            SimulateSDK.getInstance().showDialog(activity, "点赞", params.getContent(), SimulateSDK.TYPE_PARISE, null, null);
        } else {
            LogUtil.d("the UC channel has no parise call");
            SDKJY.getInstance().getPariseCallBack().pariseFail();
        }
    }

    public void invite(Activity activity, InviteParams params) {
        if (simulate) {
            SimulateSDK.getInstance().showDialog(activity, "邀请", params.getContent(), SimulateSDK.TYPE_INVITE, null, null);
        } else {
            LogUtil.d("the UC channel has no invite call");
            SDKJY.getInstance().getInviteCallBack().inviteFail();
        }
    }
}

/*
 * Passes channel results to the game callbacks that SDKJY returns. Each public method reads its
 * callback at call time. post then either skips it when it is null or queues one Runnable on the
 * main looper, so game code runs on the UI thread even when the result comes from an HTTP worker
 * thread. Queued calls run later, in the order they were posted, and use the callback object read
 * when posting. doSwitch is the only method that chains steps: it clears the stored login,
 * notifies the game and starts a new login.
 */
package com.jy.integrate.helper;

import android.os.Handler;
import android.os.Looper;

import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.callback.GameExitCallBack;
import com.jy.integrate.callback.GameInitCallBack;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GamePayCallBack;
import com.jy.integrate.callback.GameSetDataBack;
import com.jy.integrate.callback.GameSubmitDataCallBack;
import com.jy.integrate.callback.SDKChangeAccCallBack;
import com.jy.integrate.manager.UserComponent;
import com.jy.integrate.util.LogUtil;

/**
 * 把渠道的结果交给游戏的回调，在主线程执行；游戏没有设置的回调跳过
 */
public class SDKHelper {

    /**
     * The callback is passed only for the null test; each run() relies on that test and
     * dereferences the callback it captured without checking it again.
     */
    private static void post(Object callBack, Runnable call) {
        if (null == callBack) {
            LogUtil.d("the game set no callback for this result");
            return;
        }
        // This posts even when the caller is already on the main thread, so the game callback
        // never runs inside the caller's stack.
        new Handler(Looper.getMainLooper()).post(call);
    }

    public static void initSuccess() {
        final GameInitCallBack callBack = SDKJY.getInstance().getInitCallBack();
        post(callBack, new Runnable() {
            @Override
            public void run() {
                callBack.initSuccess();
            }
        });
    }

    public static void initFail() {
        final GameInitCallBack callBack = SDKJY.getInstance().getInitCallBack();
        post(callBack, new Runnable() {
            @Override
            public void run() {
                callBack.initFail();
            }
        });
    }

    public static void loginSuccess(final LoginResult result) {
        final GameLoginCallBack callBack = SDKJY.getInstance().getLoginCallBack();
        post(callBack, new Runnable() {
            @Override
            public void run() {
                callBack.loginSuccess(result);
            }
        });
    }

    public static void loginFail() {
        final GameLoginCallBack callBack = SDKJY.getInstance().getLoginCallBack();
        post(callBack, new Runnable() {
            @Override
            public void run() {
                callBack.loginFail();
            }
        });
    }

    public static void loginCancel() {
        final GameLoginCallBack callBack = SDKJY.getInstance().getLoginCallBack();
        post(callBack, new Runnable() {
            @Override
            public void run() {
                callBack.loginCancel();
            }
        });
    }

    /**
     * 切换账号：清除登录结果，通知游戏，再重新登录（结果回调给登录回调）
     */
    public static void doSwitch() {
        final SDKJY sdk = SDKJY.getInstance();
        // The login is cleared before anything is posted, so code that reads getLoginResult from
        // here on, such as UploadServer, sees no user until a new login stores one.
        sdk.setLoginResult(null);
        final SDKChangeAccCallBack callBack = sdk.getChangeAcountCallBack();
        // This posts directly instead of through post, because login has to start even when the
        // game set no change-account callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null != callBack) {
                    callBack.changeAccount();
                }
                // doSwitch takes no Activity, so it uses the one SDKJY holds as its context.
                UserComponent.getInstance().login(sdk.getContext(), null);
            }
        });
    }

    public static void exitFail() {
        final GameExitCallBack callBack = SDKJY.getInstance().getExitCallBack();
        post(callBack, new Runnable() {
            @Override
            public void run() {
                callBack.exitFail();
            }
        });
    }

    public static void payFail() {
        final GamePayCallBack callBack = SDKJY.getInstance().getPayCallBack();
        post(callBack, new Runnable() {
            @Override
            public void run() {
                callBack.payFail();
            }
        });
    }

    public static void submitDataSuccess(SubmitExtraDataParams params) {
        // params is dereferenced here, before any callback null test, so it must not be null even
        // when the game set no callback.
        LogUtil.i("submitData roleId=" + params.getRoleId() + " type=" + params.getSubmitType());
        final GameSubmitDataCallBack callBack = SDKJY.getInstance().getSubmitDataCallBack();
        post(callBack, new Runnable() {
            @Override
            public void run() {
                callBack.submitDataSuccess();
            }
        });
    }

    public static void setDataSuccess(SubmitExtraDataParams params) {
        // params must be non-null here for the same reason as in submitDataSuccess.
        LogUtil.i("setData roleId=" + params.getRoleId() + " level=" + params.getRoleLevel());
        final GameSetDataBack callBack = SDKJY.getInstance().getSetDataCallBack();
        post(callBack, new Runnable() {
            @Override
            public void run() {
                callBack.setDataSuccess();
            }
        });
    }
}

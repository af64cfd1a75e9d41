// Stand-in for the UC channel SDK (outside code no registry serves): SDK entry point, simulates channel flows locally.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Unlike the real UC SDK, which shows the channel's own pages and talks to its servers, this class
 * never leaves the device. Its login, exit and payment results come only from local dialogs or
 * flags.
 */
public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final String[] PAY_KEYS = {"amount", "cpOrderId", "accountId", "notifyUrl", "callbackInfo", "sign"};
    private static final String[] ROLE_KEYS = {"roleId", "roleName", "roleLevel", "zoneId", "zoneName", "roleCTime"};
    private static UCGameSdk instance;

    private final Set<SDKEventReceiver> receivers = new LinkedHashSet<SDKEventReceiver>();
    private volatile boolean initialised;
    private boolean paid;

    public static synchronized UCGameSdk defaultSdk() {
        if (instance == null) {
            instance = new UCGameSdk();
        }
        return instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver r) {
        if (r == null) return;
        synchronized (receivers) {
            receivers.add(r);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver r) {
        if (r == null) return;
        synchronized (receivers) {
            receivers.remove(r);
        }
    }

    /** Billing stand-in answer; only a test's own call sets it. */
    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) throw new AliLackActivityException("activity is null");
        Object p = params == null ? null : params.get("gameParams");
        // Only a positive gameId is checked here; nothing is verified with the channel. A missing
        // or non-ParamInfo "gameParams" entry sends the failure event rather than throwing.
        if (p instanceof ParamInfo && ((ParamInfo) p).getGameId() > 0) {
            initialised = true;
            send(1, null);
        } else {
            send(2, "gameId无效");
        }
    }

    public void login(final Activity activity, String ext) throws AliLackActivityException, AliNotInitException {
        check(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A plain dialog stands in for the UC account page. Its login button gives a fresh
                // random id with a "uc" prefix, not a sid issued by the channel, so no two logins
                // share one.
                new AlertDialog.Builder(activity)
                        .setTitle("UC账号登录")
                        .setMessage("模拟UC渠道登录")
                        .setCancelable(false)
                        .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                send(4, "uc" + UUID.randomUUID().toString().replace("-", ""));
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                send(5, "用户取消登录");
                            }
                        })
                        .show();
            }
        });
    }

    public void logout(Activity activity, String ext) throws AliLackActivityException, AliNotInitException {
        check(activity);
        // Logout is reported at once, with no channel round trip and no change to the initialised
        // flag.
        send(13, null);
    }

    public void exit(final Activity activity, String ext) throws AliLackActivityException, AliNotInitException {
        check(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage("确定退出游戏吗？")
                        .setCancelable(false)
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                send(15, "exit");
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                send(16, "cancel");
                            }
                        })
                        .show();
            }
        });
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        for (String k : PAY_KEYS) {
            Object v = params == null ? null : params.get(k);
            if (!(v instanceof String) || TextUtils.isEmpty((String) v)) {
                throw new IllegalArgumentException("missing pay param: " + k);
            }
        }
        OrderInfo info = new OrderInfo(Float.parseFloat((String) params.get("amount")),
                "uc" + params.get("cpOrderId"), 101);
        // No payment page opens. The result is whatever setPaidForTest last set (false by
        // default), and payWay is always 101.
        send(paid ? 7 : 8, info);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        for (String k : ROLE_KEYS) {
            if (params == null || params.get(k) == null) {
                throw new IllegalArgumentException("missing role param: " + k);
            }
        }
        // The real SDK reports this to the channel's server; the stand-in only logs it.
        Log.i(TAG, "submitRoleData " + params);
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) throw new AliLackActivityException("activity is null");
        if (!initialised) throw new AliNotInitException("sdk not initialised");
    }

    private void send(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<SDKEventReceiver> copy;
                synchronized (receivers) {
                    copy = new ArrayList<SDKEventReceiver>(receivers);
                }
                for (SDKEventReceiver r : copy) {
                    for (Method m : r.getClass().getDeclaredMethods()) {
                        Subscribe s = m.getAnnotation(Subscribe.class);
                        if (s == null || s.event() != event) continue;
                        try {
                            m.setAccessible(true);
                            if (m.getParameterTypes().length == 0) {
                                m.invoke(r);
                            } else {
                                m.invoke(r, arg);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "event " + event + " delivery to " + m.getName() + " failed", e);
                        }
                    }
                }
            }
        });
    }
}

/*
 * Singleton entry point that the game calls for SDK startup, version checking, login, payment
 * orders, sharing and forwarding of activity lifecycle events. initSDK stores the activity,
 * creates a new SDKListenerManager and loads the channel config. It then either runs a one-time
 * privacy and permission flow or goes straight to the static init, which sets up the components
 * and records in SharedPreferences that the prompt has run. Most other entry points store the
 * game's callback in listenerManager and hand the work to UserComponent, PayComponent or
 * ShareComponent, usually on the UI thread; the getters give those callbacks back to the
 * components. initSDK must be called first, because listenerManager, context and channelInfo stay
 * null until it runs.
 */
package com.jy.integrate.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.jy.achive.PrivateRemindDialog;
import com.jy.achive.QuitDialog;
import com.jy.achive.utils.PermissionHelper;
import com.jy.achive.utils.PermissionUtils;
import com.jy.integrate.ComponentFactory;
import com.jy.integrate.adapter.ActivityListenerAdapter;
import com.jy.integrate.bean.InviteParams;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.PariseParams;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.bean.ShareParams;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.callback.GameAntiAddictionCallBack;
import com.jy.integrate.callback.GameExitCallBack;
import com.jy.integrate.callback.GameInitCallBack;
import com.jy.integrate.callback.GameInviteCallBack;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GameNewPayCallBack;
import com.jy.integrate.callback.GamePariseCallBack;
import com.jy.integrate.callback.GamePayCallBack;
import com.jy.integrate.callback.GameSetDataBack;
import com.jy.integrate.callback.GameShareCallBack;
import com.jy.integrate.callback.GameSubmitDataCallBack;
import com.jy.integrate.callback.IActivityListener;
import com.jy.integrate.callback.OpenStoreCallBack;
import com.jy.integrate.callback.SDKChangeAccCallBack;
import com.jy.integrate.helper.UploadServer;
import com.jy.integrate.manager.PayComponent;
import com.jy.integrate.manager.SDKListenerManager;
import com.jy.integrate.manager.ShareComponent;
import com.jy.integrate.manager.UserComponent;
import com.jy.integrate.network.DownloadUtil;
import com.jy.integrate.network.HttpConnectionUtil;
import com.jy.integrate.util.ChannelUtil;
import com.jy.integrate.util.CryptogramUtil;
import com.jy.integrate.util.DateUtil;
import com.jy.integrate.util.DeviceUtil;
import com.jy.integrate.util.NetWorkUtil;
import com.jy.integrate.util.RSAUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKJY {

    /**
     * Tag for every Log call in this class, including the full request maps and the raw server
     * responses.
     */
    private final String TAG = "sdk";

    /**
     * Created lazily by getInstance; this same object is used for the whole process.
     */
    private static SDKJY instance;
    // 当前上下文环境
    private Activity context;
    /**
     * Loaded in initSDK and read through getSDKParams by startPay, initSDK itself and
     * getCurrChannel. It stays null until initSDK runs, so getCurrChannel returns "0" before then.
     */
    private SDKConfigData channelInfo;
    private Application mApplication;

    /**
     * A new manager is created on every initSDK call, so a second initSDK drops every callback
     * registered earlier. All register and get methods below dereference it and need initSDK to
     * have run.
     */
    private SDKListenerManager listenerManager;
    /* 登录接口返回参数 */
    private LoginResult loginResult;
    /**
     * Set through setActivityCallback; every lifecycle forwarder at the bottom of the class does
     * nothing while this is null.
     */
    private IActivityListener activityCallback;

    /**
     * startPay reads getUserId from this value, so a login result must be set here before any
     * payment is started.
     */
    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static SDKJY getInstance() {
        if (null == instance) {
            instance = new SDKJY();
        }
        return instance;
    }

    /**
     * Only stored; within this class it is read back only through getApplication.
     */
    public void setApplication(Application app) {
        this.mApplication = app;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 首次启动时隐私提示与权限校验
     */

    private static boolean isshow ;
    /**
     * Message for the QuitDialog shown when the user refuses permissions. It is static so the
     * anonymous listeners inside the static methods below can reach it.
     */
    private static String tv_content_text = "拒绝相关权限将影响您游戏的正常体验";

    /**
     * Shows the privacy dialog and does the permission work from its dismiss callback. Every
     * branch ends in init, whether the permissions are granted, the user picks onQuit, or the
     * permissions are requested a second time. So the SDK always initialises after the dialog
     * closes, and refusing permissions only changes how many prompts the user sees.
     */
    private static void showPrivacyRemindDialog(Activity context) {
        /* 隐私提示框  */
        PrivateRemindDialog privateRemindDialog = new PrivateRemindDialog(context, new PrivateRemindDialog.RemindDisMissCallBack() {
            @Override
            public void onDisMiss() {

                // The denied list is read when the dialog is dismissed, so permissions granted
                // while the dialog was open are not requested again.
                final List<String> deniedPermissionList = PermissionUtils.getJYSDKDeniedPermissions(context);
                // A null list and an empty list are both treated as all permissions granted.
                if (null == deniedPermissionList || deniedPermissionList.size() <= 0) {

                    Log.i("SDKJY","所有权限，用户已经授权，可以直接初始化sdk");

                    init(context);

                }else {

                    if(deniedPermissionList.size() > 0){
                        // Requests exactly the permissions still denied, passed as an array sized
                        // to the list; the granted listener goes straight to init.
                        PermissionHelper.request(context, new PermissionHelper.OnPermissionGrantedListener() {
                            @Override
                            public void onPermissionGranted() {
                                init(context);
                            }
                        }, new PermissionHelper.OnPermissionDeniedListener() {

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissionList) {
                                if (null != deniedPermissionList && deniedPermissionList.size() >= 0) {
                                    // In the QuitDialog, onQuit continues to init without the
                                    // permissions and onReal goes to requestPermissionAgain for
                                    // the same denied list.
                                    new QuitDialog(context, tv_content_text, "我要授权",new QuitDialog.QuitDialogCallBack() {
                                        @Override
                                        public void onQuit() {
                                            init(context);
                                        }
                                        @Override
                                        public void onReal() {
                                            requestPermissionAgain(context, deniedPermissionList);
                                        }
                                    }).show();
                                }
                                else {
                                    init(context);
                                }
                            }
                        }, deniedPermissionList.toArray(new String[deniedPermissionList.size()]));
                    }else {
                        init(context);
                    }

                }

            }
        });
        // No initialisation happens on this path until the user dismisses the dialog, because init
        // is only called from the dismiss callback.
        privateRemindDialog.showDialog();

    }

    /**
     * 重新请求权限
     * */
    public  static void requestPermissionAgain(final Activity activity,final List<String> deniedPermissions){

        // Second and last permission request: the granted listener and both denied branches all
        // call init, so the user never sees a third prompt.
        PermissionHelper.requestAgain(activity, new PermissionHelper.OnPermissionGrantedListener() {
            @Override
            public void onPermissionGranted() {
                init(activity);
            }
        }, new PermissionHelper.OnPermissionDeniedListener() {
            @Override
            public void onPermissionDenied(List<String> deniedPermissionList) {
                if (null != deniedPermissionList && deniedPermissionList.size() >= 0) {
                    init(activity);
                } else {
                    init(activity);
                }
            }
        }, deniedPermissions.toArray(new String[deniedPermissions.size()]));

    }

    /**
     * Order of steps: ComponentFactory first, then the no-argument init of the user, pay and share
     * components on the calling thread, then UserComponent.init(context) posted to the UI thread.
     * Last, it writes isshow=true to the "is_show_private_remind" preferences. initSDK reads that
     * flag to skip the privacy dialog on later launches. The flag is written on every init,
     * including the path that never showed the dialog.
     */
    public static void init(final Activity context){

        ComponentFactory.getInstance().init(context);
        /* 账户登录 */
        UserComponent.getInstance().init();
        /* 支付组件 */
        PayComponent.getInstance().init();
        /* 分享组件 */
        ShareComponent.getInstance().init();

        // 初始化SDK组件
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //UserComponent组件初始化
                UserComponent.getInstance().init(context);
            }
        });

        // Same preferences file name and key that initSDK reads; if either side is renamed, the
        // stored flag is never found and the dialog shows on every launch. apply() writes in the
        // background, so the flag is not on disk when this method returns.
        SharedPreferences preferences = context.getSharedPreferences("is_show_private_remind",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isshow",true);
        editor.apply();



    }

    /**
     * 初始化SDK
     *
     * @param activity
     */
    public void initSDK(Activity activity, String ex, GameInitCallBack callBack) {

        // This activity becomes the context used later by setFloatVisible, startPay's device
        // fields and PayComponent.pay.
        this.context = activity;
        // 初始化初始化类型回调接口集合类
        listenerManager = new SDKListenerManager();
        // The init callback is only stored here; initSDK never calls it itself.
        listenerManager.setInitCallBack(callBack);

        // Must be assigned before the getSDKParams call below, which reads this field.
        this.channelInfo = ComponentFactory.getInstance().getSDKConfigData(activity);

        //弹框展示标记   控制弹一次
        isshow = activity.getSharedPreferences("is_show_private_remind",Context.MODE_PRIVATE).getBoolean("isshow", false);

        //从SDK配置中读取是否弹框
        try {
            // The dialog shows only when the stored flag is still false and the config value is
            // "1". For example, on a first launch with "1" the dialog shows; once init has stored
            // isshow=true, later launches go straight to init. Any exception while reading the
            // value is caught below and also leads to init, so a failure here never blocks
            // startup.
            String value = getInstance().getSDKParams().getValue("isShowProvateRemind");
            //只需要弹一次框
            if (!isshow && value.equals("1")){
                showPrivacyRemindDialog(activity);
            }else {
                init(activity);
            }
        } catch (Exception e) {
            init(activity);
            e.printStackTrace();
        }


    }

    public void JYPurchase() {
        // Direct delegation to UserComponent, with no callback registration and no thread switch.
        UserComponent.getInstance().JYPurchase();
    }

    /**
     * 检测版本号 （参数请在此接口更新到服务端）
     *
     * @param activity
     * @param versionName
     * @param callback
     */
    public void checkVersion(final Activity activity, String versionName, final GameInitCallBack callback) {

        // A null or empty version skips the network check and initialises UserComponent directly;
        // the callback is not called on this path.
        if (null == versionName || "".equals(versionName)) {
            //版本号没有传递，进行初始化操作
            UserComponent.getInstance().init(activity);
            return;
        }

        // Reads the config fresh from ComponentFactory instead of the channelInfo field, so this
        // path does not depend on initSDK having stored it.
        final SDKConfigData channelInfo = ComponentFactory.getInstance().getSDKConfigData(activity);
        final String logUrl = channelInfo.getValue("logUrl");

        //网络请求，查询版本是否更新接口：
        StringBuffer checkVersionUrl = new StringBuffer(logUrl).append("api/versionVerify");
        // 获取参数
        final String advChannel = channelInfo.getValue("advChannel");
        final String logKey = channelInfo.getValue("logKey");
        final String sdkVersion = channelInfo.getValue("sdkVersion");
        //创建请求
        Map<String, Object> map = new HashMap<String, Object>();
        // network is 0 on Wi-Fi and 1 on any other connection.
        map.put("network", NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
        map.put("model", android.os.Build.MODEL);
        map.put("source", 1);
        map.put("operatorOs", "android" + android.os.Build.VERSION.RELEASE);//操作系统版
        map.put("deviceNo",DeviceUtil.getDeviceId(activity));//设备id
        map.put("apkVersion", DeviceUtil.getVersion(activity));//apk版本号
        map.put("sdkVersion", sdkVersion);//sdk版本号
        map.put("gameVersion", versionName);//游戏版本号
        // device is the MAC address and the Android ID joined by "#"; startPay sends the same
        // format.
        map.put("device",DeviceUtil.getLocalMacAddress(activity) + "#" + DeviceUtil.getAndroidId(activity));
        map.put("clientTime", DateUtil.getTimeStringFormat(new Date(),"yyyy-MM-dd HH:mm:ss"));//时间格式: yyyy-MM-dd HH:mm:ss
        map.put("appKey", logKey);
        map.put("advChannel", advChannel);
        map.put("advSubChannel", ChannelUtil.getChannel(activity));
        // The signature is MD5 over versionName, advChannel and logKey joined with no separators.
        // For example, "1.2.0", "100" and "k" give MD5("1.2.0100k"). The server must concatenate
        // the fields in this same order.
        String sign = new StringBuffer().append(versionName).append(advChannel).append(logKey).toString();
        map.put("sign", CryptogramUtil.encryptMD5(sign));
        // Logs the whole request map, sign included, at error level.
        Log.e(TAG, map.toString());
        //请求
        HttpConnectionUtil.asyncConnect(checkVersionUrl.toString(), map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {

            @Override
            public void onFault() {
                // A failed request ends initialisation with initFail, the same result as the user
                // declining the update.
                checkVersionNoUpdate(activity, callback);
            }

            @Override
            public void onComplete(String data, Object tag) {

                Log.e(TAG, data);

                try {

                    JSONObject jo = new JSONObject(data);
                    // The update dialog is shown only for code 200 with data.needUpdate true. Any
                    // other code, needUpdate false, or a missing key (which throws JSONException)
                    // leads to goToInit instead.
                    if (jo.getInt("code") == 200) {
                        if (jo.getJSONObject("data").getBoolean("needUpdate")) {

                            final String newVersion = jo.getJSONObject("data").getString("gameVersion");
                            final String downloadUrl = jo.getJSONObject("data").getString("downloadUrl");
                            // Wi-Fi is checked again when the response arrives, to pick the dialog
                            // wording; apart from the text, the two dialogs behave the same.
                            Boolean isWifi = NetWorkUtil.isWifiConnect(activity);
                            if (!isWifi) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dialog cannot be cancelled, so the user must pick a
                                        // button. The download is saved as newVersion plus ".apk",
                                        // and this button calls neither the callback nor init.
                                        new AlertDialog.Builder(activity).setMessage("游戏版本有更新，你使用的不是WiFi环境，要继续下载吗？").setCancelable(false)
                                                .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        DownloadUtil downloadUtil = new DownloadUtil();
                                                        downloadUtil.download(activity, downloadUrl, newVersion + ".apk");
                                                    }
                                                })
                                                .setNegativeButton("停止更新", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Declining the update reports initFail instead of
                                                        // carrying on with initialisation.
                                                        checkVersionNoUpdate(activity, callback);
                                                    }
                                                }).show();
                                    }
                                });
                            } else
                                //进行版本更新操作
                            {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new AlertDialog.Builder(activity).setMessage("游戏版本有更新，您需要要下载吗？").setCancelable(false)
                                                .setPositiveButton("更新游戏", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        DownloadUtil downloadUtil = new DownloadUtil();
                                                        downloadUtil.download(activity, downloadUrl, newVersion + ".apk");
                                                    }
                                                })
                                                .setNegativeButton("停止更新", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        checkVersionNoUpdate(activity, callback);
                                                    }
                                                }).show();
                                    }
                                });
                            }
                        } else {
                            //直接进行初始化操作
                            goToInit(activity, callback);
                        }
                    } else {
                        //直接进行初始化操作
                        goToInit(activity, callback);
                    }
                } catch (JSONException e) {
                    // A malformed response is handled like "no update needed" and carries on with
                    // initialisation.
                    e.printStackTrace();
                    //直接进行初始化操作
                    goToInit(activity, callback);
                }


            }
        });

    }

    /**
     * 版本检测请求失败或用户停止更新时，回调初始化失败
     *
     * @param activity
     * @param callback
     */
    private void checkVersionNoUpdate(final Activity activity, final GameInitCallBack callback) {
        //初始化失败
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread so the game gets initFail on that thread, whichever
                // thread called this method.
                callback.initFail();
            }
        });
    }

    /**
     * 初始化操作
     *
     * @param activity
     * @param callBack
     */
    private void goToInit(final Activity activity, final GameInitCallBack callBack) {
        //初始化SDK
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //初始化SDK组件
                UserComponent.getInstance().init(activity);
            }
        });
    }

    /**
     * 登录
     *
     * @param activity
     * @param openInfo
     * @param callback
     */
    public void login(final Activity activity, final String openInfo, final GameLoginCallBack callback) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The callback is stored inside the UI-thread runnable just before login starts.
                // It replaces any earlier login callback, including one set by switchAccount,
                // because both methods share this slot.
                listenerManager.setLoginCallBack(callback);
                UserComponent.getInstance().login(activity, openInfo);

            }
        });
    }

    /**
     * 切换账号
     *
     * @param activity
     * @param callback
     */
    public void switchAccount(final Activity activity, final GameLoginCallBack callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Account switching reports through the login callback slot, not through the
                // change-account callback set in changeAccListener.
                listenerManager.setLoginCallBack(callback);
                UserComponent.getInstance().switchAccount(activity);
            }
        });
    }

    /**
     * 切换账号回调监听
     */
    public void changeAccListener(Activity activity,SDKChangeAccCallBack callBack) {
        // Only stores the callback; the activity argument is not read here. The callback is lost
        // if initSDK later replaces listenerManager.
        listenerManager.setChangeAcountCallBack(callBack);
    }

    /**
     * 上报进入游戏数据
     *
     * @param activity
     * @param params
     */
    public void submitExtraData(Activity activity, SubmitExtraDataParams params) {

        // No callback is registered and no thread switch is made; the work goes straight to
        // UploadServer on the calling thread.
        UploadServer.enterGame(activity, params);

    }

    /**
     * 上报角色等级信息
     *
     * @param activity
     */
    public void setData(final Activity activity, final SubmitExtraDataParams params, GameSetDataBack callback) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback is stored on the UI thread just before UserComponent handles the
                // data, the same pattern as login and exit.
                listenerManager.setSetDataBack(callback);
                UserComponent.getInstance().setData(activity, params);
            }
        });
    }

    /**
     * 关闭游戏
     *
     * @param activity
     * @param callback
     */
    public void exit(final Activity activity, GameExitCallBack callback) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The exit callback is stored on the UI thread before UserComponent starts the
                // exit flow.
                listenerManager.setExitCallBack(callback);
                UserComponent.getInstance().exit(activity);
            }
        });
    }

    public void openStore(Activity activity, OpenStoreCallBack callBack){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stores the store callback and opens the store together on the UI thread.
                listenerManager.setOpenStoreCallBack(callBack);
                UserComponent.getInstance().openStore(activity);
            }
        });
    }
    /**
     * 请求服务端支付
     *
     * @param activity
     * @param callback
     */
    public synchronized void startPay(final Activity activity, final PayParams params, GameNewPayCallBack callback) {
        // The callback is stored before any step that can fail, so a failure after this point can
        // still report through it. synchronized serialises callers only while the request is built
        // and handed to HttpConnectionUtil.
        listenerManager.setPayCallBack(callback);
        try {
            // Preconditions: initSDK has loaded the config and loginResult is set, because both
            // are dereferenced while the request is built.
            final SDKConfigData channelInfo = SDKJY.getInstance().getSDKParams();
            final String logUrl = channelInfo.getValue("logUrl");
            StringBuffer getOrderUrl = new StringBuffer(logUrl);
            getOrderUrl.append("api/torder");
            // 获取参数
            final String logKey = channelInfo.getValue("logKey");
            final String logSecret = channelInfo.getValue("logSecret");
            final String advChannel = channelInfo.getValue("advChannel");

            // 创建请求request
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userId", loginResult.getUserId());
            map.put("productId", params.getProductId());
            map.put("gameZoneId", params.getServerId());
            map.put("roleId", params.getRoleId());
            map.put("roleName", params.getRoleName());
            map.put("roleLevel", params.getRoleLevel());
            map.put("money", params.getMoney());
            map.put("appKey", logKey);
            map.put("channel", advChannel);
            // The device fields use the activity stored by initSDK, not the activity argument.
            map.put("device",DeviceUtil.getLocalMacAddress(getContext()) + "#" + DeviceUtil.getAndroidId(getContext()));
            map.put("deviceNo",DeviceUtil.getDeviceId(getContext()));
            map.put("gameOrderId", params.getOrderId());
            map.put("cpPrivateInfo", params.getrExInfo());
            // exInfo is sent as a JSON string. JSONObject.put can throw JSONException, which the
            // outer catch only prints, and in that case the pay callback is never called.
            map.put("exInfo", new JSONObject()
                    .put("goods_name", params.getProductName())
                    .put("role_name", params.getRoleName())
                    .put("roleId", params.getRoleId())
                    .put("roleLevel", params.getRoleLevel())
                    .put("serverId", params.getServerId()).toString());
            // The notify URL is RSA-encoded before it is sent.
            map.put("notifyUrl", RSAUtils.rsaEncode(params.getNotifyUrl()));
            // The signature is MD5 over userId, productId, advChannel, serverId, roleId, orderId,
            // money, logKey and logSecret, in that order with no separators. For example, user
            // "7", product "p1", channel "100", server "1", role "r", order "o", money "6", key
            // "k" and secret "s" give MD5("7p1100Aro6ks") when advChannel is "100A". logSecret
            // goes into the hash but is never sent as a field of its own.
            String sign = new StringBuffer()
                    .append(loginResult.getUserId())
                    .append(params.getProductId())
                    .append(advChannel)
                    .append(params.getServerId())
                    .append(params.getRoleId())
                    .append(params.getOrderId())
                    .append(params.getMoney())
                    .append(logKey)
                    .append(logSecret)
                    .toString();
            map.put("sign", CryptogramUtil.encryptMD5(sign));

            Log.w(TAG, params.toString());
            Log.e(TAG, getOrderUrl.toString());

            //请求
            HttpConnectionUtil.asyncConnect(getOrderUrl.toString(), map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
                @Override
                public void onFault() {
                    Log.e(TAG, "order in client error");
                    callback.payFail();
                }

                @Override
                public void onComplete(String result, Object tag) {
                    // Starting values, so the error log in the catch still prints code 0 and an
                    // empty message if parsing fails before these are read.
                    int code = 0;
                    String msg = "";
                    Log.i(TAG, result);
                    try {
                        JSONObject jo = new JSONObject(result);
                        code = jo.getInt("code");
                        // error_msg is read before code is checked, so a response without
                        // error_msg goes to the catch and reports payFail even when code is 200.
                        msg = jo.getString("error_msg");
                        if (code == 200) {
                            // 订单成功
                            String orderId = jo.getJSONObject("data").getString("transactionId");
                            String oExInfo = jo.getJSONObject("data").getString("oExInfo");
                            String channelProductId = jo.getJSONObject("data").getString("channelProduct");
                            params.setOrderId(orderId);
                            params.setoExInfo(oExInfo);
                            params.setChannelProductId(channelProductId);
                            // The game receives the transaction id before any payment screen
                            // opens.
                            callback.payTransactionId(orderId);
                            if (jo.getJSONObject("data").has("url")) {
                                // Only when data has a url and the configured advChannel is
                                // "900049" is the url opened with ACTION_VIEW; every other
                                // successful order goes to PayComponent.pay with the stored
                                // context.
                                if (SDKJY.getInstance().getSDKParams().getValue("advChannel").equals("900049")) {
                                    String url = jo.getJSONObject("data").getString("url");
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    context.startActivity(intent);
                                } else {
                                    PayComponent.getInstance().pay(context, params);
                                }
                            } else {
                                PayComponent.getInstance().pay(context, params);
                            }
                        } else {
                            callback.payFail();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, "error order-->code:" + code + " message:" + msg);
                        callback.payFail();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 防沉迷
     * @param context
     * @param callback
     */
    public void antiAddiction(Activity context, GameAntiAddictionCallBack callback) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The anti-addiction callback is stored on the UI thread before UserComponent
                // starts the check.
                listenerManager.setAntiAddictionCallBack(callback);
                UserComponent.getInstance().doAntiAddiction(context);
            }
        });

    }

    /**
     * 设置悬浮窗口的显示与隐藏
     *
     * @param isVisible
     */
    public void setFloatVisible(final boolean isVisible) {

        // Uses the activity stored by initSDK, so calling this before initSDK throws.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserComponent.getInstance().setFloatVisible(isVisible);
            }
        });
    }

    /**
     * 分享调用渠道功能方法
     *
     * @param activity
     * @param params
     * @param callBack
     */
    public void share(Activity activity, ShareParams params, GameShareCallBack callBack) {
        // Unlike login, sharing stores the callback and calls ShareComponent on the calling
        // thread.
        listenerManager.setShareCallBack(callBack);
        ShareComponent.getInstance().share(activity,params);
    }


    /**
     * 点赞调用渠道功能方法
     *
     * @param activity
     * @param params
     * @param callBack
     */
    public void parise(Activity activity, PariseParams params, GamePariseCallBack callBack) {
        // Stores the callback and calls ShareComponent on the calling thread, like share.
        listenerManager.setPariseCallBack(callBack);
        ShareComponent.getInstance().parise(activity,params);
    }


    /**
     * 邀请
     * @param activity
     * @param params
     * @param callBack
     */
    public void invite(Activity activity, InviteParams params, GameInviteCallBack callBack) {
        listenerManager.setInviteCallBack(callBack);
        // Stores the callback and calls ShareComponent on the calling thread, like share.
        ShareComponent.getInstance().invite(activity,params);
    }

    /**
     * 获得初始化入口回调
     *
     * @return
     */
    public GameInitCallBack getInitCallBack() {
        // This getter and the ones below all read from the current listenerManager, so they throw
        // if initSDK has not run yet.
        return listenerManager.getInitCallBack();
    }

    /**
     * 获得登录入口回调
     *
     * @return
     */
    public GameLoginCallBack getLoginCallBack() {
        return listenerManager.getLoginCallBack();
    }

    /**
     * 获得退出回调
     *
     * @return
     */
    public GameExitCallBack getExitCallBack() {
        return listenerManager.getExitCallBack();
    }

    /**
     * 获得分享邀请回调
     *
     * @return
     */
    public GameInviteCallBack getInviteCallBack() {
        return listenerManager.getInviteCallBack();
    }

    /**
     * 获得分享回调
     *
     * @return
     */
    public GameShareCallBack getShareCallBack() {
        return listenerManager.getShareCallBack();
    }

    /**
     * 获得上报数据回调
     *
     * @return
     */
    public GameSubmitDataCallBack getSubmitDataCallBack() {
        return listenerManager.getSubmitDataCallBack();
    }


    /**
     * 获得角色等级上报回调
     *
     * @return
     */
    public GameSetDataBack getSetDataCallBack() {
        return listenerManager.getSetDataBack();
    }

    /**
     * 获得防沉迷回调
     *
     * @return
     */
    public GameAntiAddictionCallBack getAntiAddictionCallBack() {
        return listenerManager.getAntiAddictionCallBack();
    }

    /**
     * 获得点赞回调
     *
     * @return
     */
    public GamePariseCallBack getPariseCallBack() {
        return listenerManager.getPariseCallBack();
    }

    /**
     * 获得支付回调
     *
     * @return
     */
    public GamePayCallBack getPayCallBack() {
        return listenerManager.getPayCallBack();
    }

    /**
     * 切换账号回调接口
     * */
    public SDKChangeAccCallBack getChangeAcountCallBack(){
        return listenerManager.getChangeAcountCallBack();
    }

    public OpenStoreCallBack getOpenStoreCallBack(){
        return listenerManager.getOpenStoreCallBack();
    }

    /**
     * 获取当前渠道号，未初始化时返回"0"
     */
    public String getCurrChannel() {
        // Returns "0" before initSDK has loaded the config; after that, it returns whatever the
        // config holds under "SDK_Channel".
        if (null == channelInfo)
            return "0";
        return channelInfo.getValue("SDK_Channel");
    }

    //-------------------------------------------------上下文的生命周期

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only resultCode 1001 is handled here: it calls payCancel on the pay callback that
        // startPay registered. 1000 and all other codes are ignored at this step.
        switch (resultCode) {
            case 1000:
                break;
            case 1001:
                // 支付取消
                listenerManager.getPayCallBack().payCancel();
                break;
            default:
                break;
        }

        // Every result, 1001 included, is still passed on to the adapter afterwards.
        if (null != activityCallback) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        // The host activity must call each of these forwarders from its matching lifecycle method;
        // they do nothing until setActivityCallback has set an adapter.
        if (null != activityCallback) {
            activityCallback.onBackPressed();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (null != activityCallback) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    public void onPause() {
        if (null != activityCallback) {
            activityCallback.onPause();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (null != activityCallback) {
            activityCallback.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (null != activityCallback) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onResume() {
        if (null != activityCallback) {
            activityCallback.onResume();
        }
    }

    public void onStart() {
        if (null != activityCallback) {
            activityCallback.onStart();
        }
    }

    public void onRestart() {
        if (null != activityCallback) {
            activityCallback.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        if (null != activityCallback) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onStop() {
        if (null != activityCallback) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (null != activityCallback) {
            activityCallback.onDestroy();
        }
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (null != activityCallback) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (null != activityCallback) {
            activityCallback.onWindowFocusChanged(hasFocus);
        }
    }


    public final Activity getContext() {
        // The activity stored by initSDK or setContext; startPay and setFloatVisible depend on it.
        return context;
    }

    public final void setContext(Activity activity) {
        this.context = activity;
    }


    public final SDKConfigData getSDKParams() {
        // null until initSDK has loaded the config.
        return channelInfo;
    }

    public final void setActivityCallback(ActivityListenerAdapter adapter) {
        // Holds a single adapter; setting a new one replaces the previous one for every forwarded
        // lifecycle event.
        this.activityCallback = adapter;
    }
}

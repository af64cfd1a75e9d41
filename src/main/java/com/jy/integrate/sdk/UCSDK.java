/*
 * Connects the game's SDKJY layer to UCGameSdk. initSDK(Activity, SDKConfigData) reads the game
 * id, orientation and reporting switch, registers eventReceiver and starts the UC SDK. Login, pay,
 * logout, exit and role reporting then forward to UCGameSdk.defaultSdk(). Their results come back
 * later through eventReceiver, whose subscribed methods turn UC events into SDKHelper, UserManager
 * or pay-callback calls. A lifecycle adapter installed on SDKJY sends Back into the UC exit flow,
 * finishes a duplicate activity and unregisters the receiver on destroy. All state lives in one
 * lazily created singleton, so the parsing overload must run before other methods rely on gameId,
 * isLandscape or mActivity.
 */
package com.jy.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCLogLevel;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.jy.integrate.adapter.ActivityListenerAdapter;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.helper.SDKHelper;
import com.jy.integrate.userApi.UserManager;
import com.jy.integrate.util.CryptogramUtil;
import com.jy.integrate.util.LogUtil;
import com.jy.integrate.util.NetWorkUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UCSDK {

    private static UCSDK instance;
    public static String TAG ="UCTAG";

    /**
     * Set when the host activity starts with FLAG_ACTIVITY_BROUGHT_TO_FRONT; the lifecycle
     * callbacks then only log, and onDestroy returns before unregistering eventReceiver.
     */
    public boolean mRepeatCreate = false;
    /**
     * Launch data passed to the UC SDK as pullup_info: the intent's data URI string, or its "data"
     * extra when that string is empty or null.
     */
    public String mPullupInfo;
    /**
     * Only assigned by initSDK(Activity, SDKConfigData); ucSdkLogout, the login-success callback
     * and the exit callback all read it.
     */
    private Activity mActivity;
    private int gameId;
    /**
     * A value of 0 selects UCOrientation.LANDSCAPE; every other value selects PORTRAIT.
     */
    private int isLandscape;
    private String apiKey;
    //CP是否调用了上报接口，true调用，false不调用
    private boolean isSubmitData = true;

    public static UCSDK getInstance(){
        if(null == instance){
            instance = new UCSDK();
        }
        return instance;
    }

    //解析sdk参数
    private void parseSDKParams(SDKConfigData data){
        //CP在UC后台申请创建的游戏ID
        gameId = Integer.parseInt(data.getValue("thirdAppId"));
        //CP客户端具备的计算特定参数签名的密钥，用表示服务器接收调用请求身份有效性的验证
        apiKey = data.getValue("thirdAppKey");
        //0： 横屏  1：竖屏
        isLandscape = Integer.parseInt(data.getValue("isLandscape"));
        //是否上传创建角色信息
        String submitData = data.getValue("isSubmitData");
        Log.i(TAG,"submitData="+submitData);
        // An empty or null value keeps the default true; any other value except exactly "true"
        // (for example "TRUE" or "1") turns role reporting off.
        if(!TextUtils.isEmpty(submitData)){
            isSubmitData = TextUtils.equals(submitData,"true");
        }
    }

    //启动画面结束后回调，并传入初始化参数
    public void initSDK(Activity context,SDKConfigData data){
        this.mActivity =context;
        parseSDKParams(data);
        initSDK(context);
    }

    public void initSDK(final Activity context){
        //添加SDK的事件监听
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        Intent intent = context.getIntent();
        mPullupInfo = intent.getDataString();
        if (TextUtils.isEmpty(mPullupInfo)) {
            // 无URL Scheme直接启动
            // 获取第三方拉起传入的参数
            mPullupInfo = intent.getStringExtra("data");
        }
        Log.d(TAG, "mPulluInfo = " + mPullupInfo);
        Log.d(TAG,"gameId="+gameId);
        try {
            ParamInfo paramInfo = new ParamInfo();
            //UC后台申请创建的游戏ID
            paramInfo.setGameId(gameId);
            paramInfo.setEnablePayHistory(true);
            paramInfo.setEnableUserChange(false);
            paramInfo.setOrientation(isLandscape == 0?UCOrientation.LANDSCAPE:UCOrientation.PORTRAIT);
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("logLevel", UCLogLevel.DEBUG);
            sdkParams.put("gameParams", paramInfo);
            sdkParams.put("pullup_info", mPullupInfo);
            // An AliLackActivityException is only printed, and the lifecycle adapter below is
            // still installed.
            UCGameSdk.defaultSdk().initSdk(context, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
        // The host activity's lifecycle events reach this class only through the adapter
        // registered here.
        SDKJY.getInstance().setActivityCallback(new ActivityListenerAdapter() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // If the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance is
                // treated as a duplicate: it marks mRepeatCreate and finishes itself.
                if ((context.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
                    mRepeatCreate = true;
                    context.finish();
                }
            }

            @Override
            public void onBackPressed() {
               // super is not called, so Back opens the UC exit flow instead; its result arrives
               // as onExit or onExitCanceled.
               ucSdkExit(context);
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                // A duplicate instance returns here, so the receiver stays registered.
                if (mRepeatCreate) {
                    Log.i(TAG, "onDestroy is repeat activity!");
                    return;
                }
                Log.d(TAG,"onDestory");
                //从SDK管理中移除对SDK事件的监听
                UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
                eventReceiver = null;
            }

            @Override
            public void onStart() {
                super.onStart();
                if (mRepeatCreate) {
                    Log.i(TAG, "onStart is repeat activity!");
                }
            }

            @Override
            public void onRestart() {
                super.onRestart();
                if (mRepeatCreate) {
                    Log.i(TAG, "onRestart is repeat activity!");
                }
            }

            @Override
            public void onStop() {
                super.onStop();
                if (mRepeatCreate) {
                    Log.i(TAG, "onStop is repeat activity!");
                }
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                if (mRepeatCreate) {
                    Log.i(TAG, "onStart is repeat activity!");
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (mRepeatCreate) {
                    Log.i(TAG, "onActivityResult is repeat activity!");
                }
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onResume() {
                super.onResume();
                if (mRepeatCreate) {
                    Log.i(TAG, "onResume is repeat activity!");
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                if (mRepeatCreate) {
                    Log.i(TAG, "onPause is repeat activity!");
                }
            }
        });

    }

    /**
     * With no network connection it only logs and returns, reporting neither success nor failure.
     * Otherwise the result arrives as onLoginSucc or onLoginFailed, and only the two exceptions
     * report loginFail at once.
     */
    public void login(Activity activity){
        if(!NetWorkUtil.isNetworkConnect(activity)){
            LogUtil.d("The network now is unavailable");
            return;
        }
        try{
            UCGameSdk.defaultSdk().login(activity, null);
        }catch (AliLackActivityException e) {
            e.printStackTrace();
            Log.e(TAG,"activity报错，请检查传入的context");
            SDKHelper.loginFail();
        }catch (AliNotInitException e){
            e.printStackTrace();
            SDKHelper.loginFail();
        }
    }

    /**
     * The activity argument is ignored; ucSdkLogout uses the stored mActivity.
     */
    public void logOut(Activity context){
        ucSdkLogout();
    }

    //2.0上传角色信息
    public void submitExtraData(Activity activity,SubmitExtraDataParams params){
        submit2UC(activity,params);
        SDKHelper.submitDataSuccess(params);
    }

    //1.0上传角色信息
    public void setData(Activity activity,SubmitExtraDataParams params){
        submit2UC(activity,params);
        SDKHelper.setDataSuccess(params);
    }

    /**
     * Builds the UC role payload from the params and sends it only when isSubmitData is true.
     * Every exception is caught and printed, so callers never see a failure.
     */
    private void submit2UC(Activity activity,SubmitExtraDataParams params){
            try{
                long time = 0;
                try {
                    // The creation time is read from getrExInfo as seconds; a non-numeric value
                    // leaves time at 0.
                    time = Long.parseLong(params.getrExInfo());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Log.e(TAG,"submit2UC,time="+time);
                // Any value below this threshold, including the 0 left by a parse failure, is
                // replaced by the current time in seconds (milliseconds divided by 1000).
                if(time < 1514739661){
                    Log.e(TAG,"getrExInfo,time is error");
                    time = System.currentTimeMillis()/1000;
                    Log.e(TAG,"time = "+time);
                }
                Log.i(TAG,"submit type="+params.getSubmitType());
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("roleId", params.getRoleId());//角色id

                sdkParams.put("roleName", params.getRoleName());//角色名称
                // A non-numeric role level throws NumberFormatException, a subclass of
                // IllegalArgumentException, so the first catch ends the call without submitting.
                sdkParams.put("roleLevel",Long.parseLong(params.getRoleLevel()));//角色等级
                sdkParams.put("zoneId", params.getServerId());//游戏区服id
                sdkParams.put("zoneName", params.getServerName());//游戏区服名称
                sdkParams.put("roleCTime", time);//角色创建时间GMT时间戳，单位秒
                Log.e(TAG,"submitData："+"roleId: "+params.getRoleId()+"&roleName: "+params.getRoleName()+"&roleLevel："+params.getRoleLevel()+"&zoneId："+
                params.getServerId()+"&zoneName："+params.getServerName()+"&roleCTime："+time);
                // The switch only gates the UC call; the parameters are still built and logged.
                if(isSubmitData){
                    //上报游戏扩展数据
                    UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
                    Log.e(TAG,"UCGameSDK,创建角色或者角色升级，提交游戏扩展数据功能调用成功");
                }else {
                    Log.e(TAG,"上传数据接口关闭");
                }
            }catch (IllegalArgumentException e) {
                e.printStackTrace();
            }  catch (AliNotInitException e) {
                e.printStackTrace();
            } catch (AliLackActivityException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    /**
     * All order fields come from the JSON string in getoExInfo; no other PayParams field is read.
     * signType is fixed to MD5, and sign is passed through as given rather than computed by
     * sign().
     */
    public void pay(Activity activity,PayParams params){
        if(!NetWorkUtil.isNetworkConnect(activity)){
            LogUtil.d("The network now is unavailable");
            return;
        }
        SDKParams sdkParams = new SDKParams();
        try {
            Log.e(TAG,"json="+params.getoExInfo());
            JSONObject jsonObject  = new JSONObject(params.getoExInfo());
            Log.e(TAG,"json="+jsonObject.toString());
            String callbackInfo = jsonObject.getString("callbackInfo");
            String amount = jsonObject.getString("amount");
            String accountId = jsonObject.getString("accountId");
            String cpOrderId = jsonObject.getString("cpOrderId");
            String notifyUrl = jsonObject.getString("notifyUrl");
            String sign = jsonObject.getString("sign");
            sdkParams.put("callbackInfo", callbackInfo);
            sdkParams.put("amount", amount);
            sdkParams.put("notifyUrl", notifyUrl);
            sdkParams.put("cpOrderId", cpOrderId);
            sdkParams.put("accountId", accountId);
            sdkParams.put("signType", "MD5");
            sdkParams.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(TAG,"SDKParamKey="+sdkParams.toString());
        try{
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }
    //使用UC退出的方法
    public void ucSdkExit(Activity activity){
        try {
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the stored mActivity rather than a caller's activity, which lets the event callbacks
     * call it. The outcome arrives as onLogoutSucc or onLogoutFailed.
     */
    private void ucSdkLogout(){
        try {
            UCGameSdk.defaultSdk().logout(mActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }


    /**
     * 生成签名
     *
     * @param params    支付参数map
     * @param apiKey    服务器端分配的 秘钥
     * @return 签名
     */
    public static String sign(Map<String, String> params, String apiKey) {
        // Keys are walked in TreeMap (natural string) order; sign and signType are skipped, null
        // values are dropped, and pairs are joined as key=value with no separator before apiKey is
        // appended. For example, {cpOrderId=7, amount=1.00, sign=x} with key K yields
        // "amount=1.00cpOrderId=7K", which goes to CryptogramUtil.encryptMD5.
        TreeMap<String, String> sortedMap = new TreeMap<String, String>(params);
        StringBuilder sb = new StringBuilder(1024);
        for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
            if ("sign".equals(entry.getKey()) || "signType".equals(entry.getKey())) {
                //不参与签名
                continue;
            }
            if (null != entry.getValue()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }

        sb.append(apiKey);
        // Removing & also strips it from any value that contains one, so such values are signed
        // without it.
        String content = sb.toString().replaceAll("&", "");

        return CryptogramUtil.encryptMD5(content);
    }

    private  SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        //初始化成功的回调
        @Subscribe(event = 1)
        private void onInitSucc(){
            Log.i(TAG,"初始化成功");
            SDKHelper.initSuccess();
        }
        //初始化失败的回调
        @Subscribe(event = 2)
        private void onInitFailed(String msg){
            Log.i(TAG,"初始化失败:"+msg);
            SDKHelper.initFail();
        }
        //登录成功的回调
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Log.i(TAG,"uc login succ,sid="+sid);
            // The UC session id goes to UserManager.login along with mActivity; no success is
            // reported from here.
            UserManager.getInstance().login(sid, mActivity);
        }
        //登录失败的回调
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            Log.i(TAG,"uc login failed"+msg);
            SDKHelper.loginFail();
        }
        //登出成功的回调
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // A successful logout is reported as an account switch. That is also how
            // onAccountSwitchRequest ends, since it begins by logging out.
            SDKHelper.doSwitch();
        }
        //登出失败的回调
        @Subscribe(event = 14)
        private void onLogoutFailed(){
            // A failed logout simply calls ucSdkLogout again.
            ucSdkLogout();
        }
        //退出的回调
        @Subscribe(event = 15)
        private void onExit(String msg){
            // Finishes the stored activity and then kills the process, so no code runs after the
            // exit confirmation.
            mActivity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        //用户取消退出的回调
        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            SDKHelper.exitFail();
        }

        //充值接口创建订单的回调
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo info) {
            String payInfo = "";
            if (info != null) {
                payInfo = info.getOrderAmount() +","+ info.getOrderId()+","+ info.getPayWay();
                LogUtil.i("payInfo:"+payInfo);
                // The pay callback hears of success only when OrderInfo is non-null; payInfo
                // itself is only logged.
                SDKJY.getInstance().getPayCallBack().paySuccess();
            }
        }
        //充值如出错或取消，则回调此方法
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo info) {
            String payInfo = "";
            if (info != null) {
                payInfo = info.getOrderAmount() +","+ info.getOrderId()+","+ info.getPayWay();
                LogUtil.e("payInfo"+payInfo);
                // payFail is reported only when OrderInfo is non-null; a null info produces no
                // callback.
                SDKHelper.payFail();
            }
        }

        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String s){
            //退出当前帐号
            ucSdkLogout();
        }

    };
}

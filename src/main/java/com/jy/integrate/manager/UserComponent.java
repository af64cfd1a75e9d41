/*
 * Routes each account call using the simulate flag that init() sets. The simulate branch answers
 * with a SimulateSDK dialog, its login Activity or SDKHelper; other channels go to UCSDK. init()
 * must run before anything else, because simulate starts out false. Opening the store works the
 * same on both branches. The float window exists only on the simulate branch, as a TextView added
 * to the current Activity.
 */
package com.jy.integrate.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jy.achive.SimulateSDK;
import com.jy.achive.simulateactivity.SimulateLoginActivity;
import com.jy.achive.utils.UnitUtils;
import com.jy.integrate.ComponentFactory;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.helper.SDKHelper;
import com.jy.integrate.sdk.UCSDK;
import com.jy.integrate.util.LogUtil;

/**
 * 账户组件：把账户相关的调用交给当前渠道（SDK_Channel为"0"时是模拟渠道，否则是UC渠道）
 */
public class UserComponent {

    private static UserComponent instance;
    /**
     * False until init() runs, so before then every call goes to UCSDK.
     */
    private boolean simulate;
    // 模拟渠道的悬浮窗
    private TextView floatView;

    public static UserComponent getInstance() {
        if (null == instance) {
            instance = new UserComponent();
        }
        return instance;
    }

    public void init() {
        simulate = "0".equals(SDKJY.getInstance().getCurrChannel());
    }

    /**
     * Second step after init(): on the UCSDK branch this starts channel initialization with the
     * SDK config data read for this Activity.
     */
    public void init(Activity activity) {
        if (simulate) {
            SimulateSDK.getInstance().showDialog(activity, "初始化", "模拟渠道初始化", SimulateSDK.TYPE_INIT, null, null);
        } else {
            UCSDK.getInstance().initSDK(activity, ComponentFactory.getInstance().getSDKConfigData(activity));
        }
    }

    public void login(Activity activity, String openInfo) {
        if (simulate) {
            // Simulate login opens a separate Activity, and its result is not returned here.
            activity.startActivity(new Intent(activity, SimulateLoginActivity.class));
        } else {
            UCSDK.getInstance().login(activity);
        }
    }

    public void switchAccount(Activity activity) {
        if (simulate) {
            // Simulate switching goes through doSwitch, which clears the login, notifies the game
            // and logs in again; the other branch only asks UCSDK to log out.
            SDKHelper.doSwitch();
        } else {
            UCSDK.getInstance().logOut(activity);
        }
    }

    public void setData(Activity activity, SubmitExtraDataParams params) {
        if (simulate) {
            // On the simulate branch, setData succeeds at once, and the result is posted to the
            // main thread.
            SDKHelper.setDataSuccess(params);
        } else {
            UCSDK.getInstance().setData(activity, params);
        }
    }

    public void exit(Activity activity) {
        if (simulate) {
            SimulateSDK.getInstance().showDialog(activity, "退出游戏", "确定退出游戏吗？", SimulateSDK.TYPE_EXIT, null, null);
        } else {
            UCSDK.getInstance().ucSdkExit(activity);
        }
    }

    /**
     * 打开应用商店中本游戏的详情页
     */
    public void openStore(Activity activity) {
        // Builds a market details URI from this app's package name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
            // Success here only means that some Activity accepted the intent.
            SDKJY.getInstance().getOpenStoreCallBack().openStoreSuccess();
        } catch (ActivityNotFoundException e) {
            LogUtil.e("no app store opens " + intent.getData());
            SDKJY.getInstance().getOpenStoreCallBack().openStoreFail();
        }
    }

    public void doAntiAddiction(Activity activity) {
        if (simulate) {
            SimulateSDK.getInstance().showDialog(activity, "防沉迷", "模拟实名认证", SimulateSDK.TYPE_ANTI_ADDICTION, null, null);
        } else {
            LogUtil.d("the UC channel has no anti-addiction call");
            SDKJY.getInstance().getAntiAddictionCallBack().antiAddictionFail();
        }
    }

    public void setFloatVisible(boolean isVisible) {
        // Other channels leave the float window to UCSDK, and this call only writes a log line.
        if (!simulate) {
            LogUtil.d("the float window is the UC SDK's own: setFloatVisible(" + isVisible + ")");
            return;
        }
        Activity activity = SDKJY.getInstance().getContext();
        // A view is reused only while it belongs to the current Activity. After a change of
        // Activity a new view is added, so the first call adds the view even when it asks to hide
        // it.
        if (null == floatView || floatView.getContext() != activity) {
            floatView = new TextView(activity);
            floatView.setText("JY");
            floatView.setTextColor(Color.WHITE);
            floatView.setBackgroundColor(Color.parseColor("#FF8348EA"));
            // 8 dp is converted to pixels for the screen density and used as padding on all four
            // sides.
            int padding = UnitUtils.dpToPx(activity, 8);
            floatView.setPadding(padding, padding, padding, padding);
            activity.addContentView(floatView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        // GONE also takes the view out of the layout instead of only hiding it.
        floatView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void JYPurchase() {
        if (simulate) {
            // This method takes no Activity, so it uses the one SDKJY holds.
            SimulateSDK.getInstance().showDialog(SDKJY.getInstance().getContext(), "支付", "模拟渠道支付", SimulateSDK.TYPE_PAY, null, null);
        } else {
            LogUtil.d("the UC channel has no JYPurchase call");
        }
    }
}

/*
 * Routes a pay request either to the simulate dialog or to UCSDK, using the simulate flag that
 * init() sets from the current channel.
 */
package com.jy.integrate.manager;

import android.app.Activity;

import com.jy.achive.SimulateSDK;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.sdk.UCSDK;

/**
 * 支付组件：服务端下单后交给当前渠道支付
 */
public class PayComponent {

    private static PayComponent instance;
    private boolean simulate;

    public static PayComponent getInstance() {
        if (null == instance) {
            instance = new PayComponent();
        }
        return instance;
    }

    /**
     * Call this before pay; until it runs, simulate is false and every payment goes to UCSDK.
     */
    public void init() {
        simulate = "0".equals(SDKJY.getInstance().getCurrChannel());
    }

    public void pay(Activity activity, PayParams params) {
        if (simulate) {
            // The dialog text shows the product name, the amount and the order id.
            SimulateSDK.getInstance().showDialog(activity, "支付", params.getProductName() + "  " + params.getMoney()
                    + "元  订单：" + params.getOrderId(), SimulateSDK.TYPE_PAY, null, null);
        } else {
            UCSDK.getInstance().pay(activity, params);
        }
    }
}

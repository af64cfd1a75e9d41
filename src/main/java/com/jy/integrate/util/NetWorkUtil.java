/*
 * Answers connectivity questions from the active NetworkInfo, which both public checks fetch
 * through one private helper.
 */
package com.jy.integrate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no ConnectivityManager or no active network; both callers treat null
        // as not connected.
        return null == manager ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return null != info && info.isConnected();
    }

    /**
     * 当前是否为WiFi连接
     */
    public static boolean isWifiConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The network must be connected and of TYPE_WIFI, so a connected mobile network returns
        // false.
        return null != info && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}

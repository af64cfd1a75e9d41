/*
 * Reads the sub-channel value that the app's own manifest declares as meta-data, and returns it as
 * text.
 */
package com.jy.integrate.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {

    /**
     * 打包时写入清单meta-data（advSubChannel）的子渠道号，没有时为空串
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all, and a numeric value
            // comes back boxed, which is why toString is used here and not a cast.
            Object channel = null == info.metaData ? null : info.metaData.get("advSubChannel");
            return null == channel ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

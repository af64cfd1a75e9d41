/*
 * Writes log messages under one tag at debug, info or warn level, joining any number of values
 * into one message.
 */
package com.jy.achive.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * 日志：各参数（数组按元素）以空格连接
 */
public final class LogUtils {

    private static final String TAG = "JYSDK";

    public static void d(Object... contents) {
        Log.d(TAG, join(contents));
    }

    public static void i(Object... contents) {
        Log.i(TAG, join(contents));
    }

    public static void w(Object... contents) {
        Log.w(TAG, join(contents));
    }

    private static String join(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            // Object arrays print their elements, so ("ids", new String[]{"a", "b"}) gives "ids
            // [a, b]"; null prints "null", and primitive arrays are not Object[], so they print
            // their identity string.
            sb.append(content instanceof Object[] ? Arrays.toString((Object[]) content) : String.valueOf(content)).append(' ');
        }
        // trim drops the trailing space, and with it any whitespace at the start of the first
        // value or the end of the last.
        return sb.toString().trim();
    }
}

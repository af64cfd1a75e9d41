package com.jy.achive.utils;

import android.content.Context;

/**
 * 通过资源名称获取资源ID
 */
public final class Res {
    /**
     * getIdentifier returns 0 when nothing of that type and name exists, so callers get 0 rather
     * than an exception.
     */
    public static int layout(Context ctx, String name) {
        return ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
    }

    public static int id(Context ctx, String name) {
        return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
    }

    public static int drawable(Context ctx, String name) {
        return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
    }

    public static int string(Context ctx, String name) {
        return ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
    }
}

/*
 * Converts dp to pixels by multiplying by the display density and rounding, so 12dp at density 1.5
 * gives 18.
 */
package com.jy.achive.utils;

import android.content.Context;

public final class UnitUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

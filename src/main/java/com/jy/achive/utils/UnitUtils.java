/*
 * Converts dp to px for views built in code: 3 dp at density 1.5 is 4.5, plus 0.5 truncates to 5
 * px.
 */
package com.jy.achive.utils;

import android.content.Context;

public class UnitUtils {

    /** dp to whole pixels, rounded */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

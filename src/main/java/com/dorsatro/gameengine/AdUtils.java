/*
 * Converts ad sizes from dp to pixels for the current display.
 */
package com.dorsatro.gameengine;

import android.content.Context;

class AdUtils
{
    /**
     * Converts dp to whole pixels at the display's density, rounding to the nearest pixel.
     */
    static int dpToPx(Context context, int dp)
    {
        // At density 1.5, 25 dp gives 37.5, which rounds to 38.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

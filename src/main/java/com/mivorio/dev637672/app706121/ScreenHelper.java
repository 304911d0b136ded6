/*
 * Screen measurements: a device counts as a tablet when its smallest width is at least 600dp.
 */
package com.mivorio.dev637672.app706121;

import android.content.Context;

public final class ScreenHelper {

    private ScreenHelper() {
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}

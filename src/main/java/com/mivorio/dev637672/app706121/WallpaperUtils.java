/*
 * Checks which wallpaper route the device supports by asking the PackageManager whether any
 * activity resolves each intent, and opens the ACTION_SET_WALLPAPER screen as the fallback.
 */
package com.mivorio.dev637672.app706121;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class WallpaperUtils {

    private WallpaperUtils() {
    }

    /**
     * Some app takes an image through ACTION_ATTACH_DATA ("Set as").
     */
    public static boolean useAttachDataIntent() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * Some app takes ACTION_SET_WALLPAPER, the fallback when ACTION_ATTACH_DATA fails.
     */
    public static boolean shouldShowFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities declaring CATEGORY_DEFAULT, the ones
        // startActivity can reach. This call needs MivorioApplication's onCreate to have run.
        return !MivorioApplication.getInstance().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

}

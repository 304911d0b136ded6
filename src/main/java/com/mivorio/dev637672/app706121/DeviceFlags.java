/*
 * Device checks and a share intent. isWallpaperRestricted compares Build.MANUFACTURER with one
 * name, ignoring case. createShareIntent builds a text/plain send and wraps it in a chooser titled
 * from resources.
 */
package com.mivorio.dev637672.app706121;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceFlags {

    private DeviceFlags() {
    }

    /**
     * Amazon's devices take no wallpaper from other apps, so no wallpaper action is offered there.
     */
    public static boolean isWallpaperRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * A chooser that shares the app's name and its store link.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The text is the app's name followed by a store link built from the installed package
        // name, so the link follows whatever package the build runs under.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }

}

/*
 * Static helpers shared by the screens: resolve finds where the running screen sits in the
 * activity_000_classes array by rebuilding each entry's full class name, and handleOptionsItem
 * turns the Up button into finish().
 */
package com.mivorio.dev637672.app706121;

import android.app.Activity;
import android.view.MenuItem;

public final class ConfigResolver {

    private ConfigResolver() {
    }

    /**
     * The activity's index in the activity list, whose entries are relative to the package, or -1
     * when it is not there.
     */
    public static int resolve(Activity activity) {
        String[] activities = activity.getResources().getStringArray(R.array.activity_000_classes);
        String className = activity.getClass().getName();
        for (int i = 0; i < activities.length; ++i) {
            // Each entry is prefixed with the app's package name, not the class's Java package, so
            // an entry matches only when the two agree. When an entry repeats, the first match
            // wins.
            if (className.equals(activity.getPackageName() + "." + activities[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Up (android.R.id.home) closes the activity; any other item is left to the caller.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

}

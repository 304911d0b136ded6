/*
 * Starts the given intent from the given activity, giving the screens one shared point for opening
 * content.
 */
package com.mivorio.dev637672.app706121;

import android.app.Activity;
import android.content.Intent;

public final class ContentLauncher {

    private ContentLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

}

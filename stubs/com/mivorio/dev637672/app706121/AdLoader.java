/*
 * Hides the given container; onActivityCreated does nothing.
 */
package com.mivorio.dev637672.app706121;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it serves no ad, so the container that
 * would show one is hidden.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadContentAd(Activity activity, LinearLayout container) {
        container.setVisibility(View.GONE);
    }

    public static void onActivityCreated() {
    }

}

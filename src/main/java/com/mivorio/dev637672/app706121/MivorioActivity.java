/*
 * Screens subclass this and call setupActivity once. getThemeStyle picks the theme from
 * isDetailActivity, and NavigationHelper decides from a target name whether Up is shown.
 */
package com.mivorio.dev637672.app706121;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. A screen answers the hooks below, and setupActivity builds it from
 * them: theme, content view, title and the Up arrow.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether a screen has somewhere to go Up to.
     */
    public static class NavigationHelper {

        /**
         * The target names where Up leads; "none" means nowhere.
         */
        public boolean hasNavigation(Activity activity, String target) {
            // Any target other than the exact string "none", null included, counts as having
            // somewhere to go.
            return !"none".equals(target);
        }
    }

    protected abstract boolean hasNavigation();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void initLayout();

    protected abstract boolean isDetailActivity();

    protected int getThemeStyle() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected void setupActivity() {
        // setTheme has to run before initLayout inflates the content view, or the views are built
        // with the previous theme.
        setTheme(getThemeStyle());
        initLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme gives no action bar and no toolbar has been
        // set, so the Up arrow is skipped then.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(hasNavigation());
        }
    }

    /**
     * Called when the content ad should be loaded again; subclasses extend it.
     */
    public void refreshContentAd() {
    }

}

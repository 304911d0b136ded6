/*
 * Base activity for dashboard screens. On creation it either hides the action bar or finds its own
 * position in getActivityClassNames, then optionally loads a content ad and notifies AdLoader. Its
 * options menu adds an always-visible share action, handled ahead of ConfigResolver and the
 * superclass. Subclasses decide action bar and ad behavior through the two abstract flags.
 */
package com.mivorio.dev637672.app706121;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * Position of this activity in getActivityClassNames, or -1 when it is not listed or the
     * action bar is hidden.
     */
    int currentIndex = -1;

    private ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isActionBarHidden()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (currentIndex == -1) {
            //Get list of Activity Class Names
            String[] activities = getActivityClassNames();
            //Find the index of this activity in the list
            String activeComponentName = getClass().getName();
            int activeIndex = -1;
            // Entries are matched as names relative to getPackageName, so app package p plus entry
            // Home gives p.Home; the first exact match wins.
            String packagePrefix = getPackageName() + ".";
            for (int i = 0, n = activities.length; i < n; ++i) {
                String className = packagePrefix + activities[i];
                if (activeComponentName.equals(className)) {
                    activeIndex = i;
                    break;
                }
            }
            currentIndex = activeIndex;
        }
        // When enabled, the layout must contain contentAdLayout for the ad to load into;
        // AdLoader.onActivityCreated runs either way.
        if (isContentAdEnabled()) {
            LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
            AdLoader.loadContentAd(this, contentAdLayout);
        }
        AdLoader.onActivityCreated();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both image and background before dropping the field so the view no longer holds
        // the drawables.
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareMenuItem != null) {
            // Share always stays in the action bar.
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called when an item in the Actionbar is selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.share:
                handled = true;
                startActivity(DeviceFlags.createShareIntent(this));
        }
        // Short-circuits: when share was handled, ConfigResolver and the superclass never see the
        // item.
        return handled
                || ConfigResolver.handleOptionsItem(this, item)
                || super.onOptionsItemSelected(item);
    }

    protected abstract boolean isActionBarHidden();

    protected abstract boolean isContentAdEnabled();

}

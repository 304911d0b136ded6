/*
 * Shared base for the grid screens, which read the configured screen class names from resources.
 */
package com.mivorio.dev637672.app706121;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the dashboard screens, which look themselves up in the activity list.
 */
public abstract class MivorioRecyclerActivity extends AppCompatActivity {

    /**
     * The app's screens, as class names relative to the package.
     */
    protected String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

}

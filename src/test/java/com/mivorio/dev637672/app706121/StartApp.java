/*
 * Resolves the launcher activity through the package manager with a MAIN/LAUNCHER intent limited
 * to the app's package, builds it with that intent, then polls the grid until its thumbnails have
 * images or time runs out.
 */
package com.mivorio.dev637672.app706121;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, under Robolectric: the activity that the manifest's MAIN/LAUNCHER
 * intent resolves to, then prints its title and the thumbnails on its first screen. Run by the
 * README's start command; its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Takes the first match; with no launcher activity the list is empty and get(0) throws.
        String activityName = found.get(0).activityInfo.name;
        // setClassName makes the launch intent explicit for the resolved class; the built activity
        // receives it as its intent.
        Activity activity = Robolectric.buildActivity(Class.forName(activityName).asSubclass(Activity.class),
                launcher.setClassName(RuntimeEnvironment.getApplication(), activityName)).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        int shown = 0;
        // Repeats until every attached child has a drawable or 200 rounds pass; with no children
        // it never runs. Example: 6 children with 4 images loaded means another round.
        for (int tries = 0; tries < 200 && shown < grid.getChildCount(); tries++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            shown = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                    shown++;
                }
            }
        }
        System.out.println("Started " + activityName);
        System.out.println("Title: " + activity.getTitle());
        // Only laid-out children are counted, so this can be below the item count even when all
        // shown ones loaded.
        System.out.println("Thumbnails: " + shown + " of " + grid.getAdapter().getItemCount());
    }
}

/*
 * Robolectric tests of the app's screens. Each builds an activity through
 * Robolectric.buildActivity(...).setup(), then checks the theme, layout, title, Up option, options
 * menu, ad container or grid columns it ends with. DashboardScreen reads its hooks from two static
 * flags, so dashboard() must set them before building, and they keep their last values for any
 * later build. columnsAfterLayout puts a RecyclerView of a chosen width into a dashboard and reads
 * ColumnGridLayoutManager's span count once the main looper has run layout.
 */
package com.mivorio.dev637672.app706121;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** A screen of the larger app, built on DashboardActivity. */
    public static class DashboardScreen extends DashboardActivity {

        /**
         * Static because Robolectric creates the activity from its class, so the test can't hand
         * values to an instance before onCreate; dashboard() sets both just ahead of each build.
         */
        static boolean actionBarHidden;
        static boolean contentAdEnabled;

        @Override
        protected String[] getActivityClassNames() {
            // The second entry names this class; dashboardFindsItsIndexAndSharesTheApp expects
            // currentIndex 1, its position here.
            return new String[]{"Gallery114544", "ScreensTest$DashboardScreen"};
        }

        @Override
        protected boolean isActionBarHidden() {
            return actionBarHidden;
        }

        @Override
        protected boolean isContentAdEnabled() {
            // Setting photo_index_main here, before returning true, gives the screen the
            // contentAdLayout that the third test finds hidden.
            if (contentAdEnabled) {
                setContentView(R.layout.photo_index_main);
            }
            return contentAdEnabled;
        }
    }

    private static DashboardScreen dashboard(boolean actionBarHidden, boolean contentAdEnabled) {
        DashboardScreen.actionBarHidden = actionBarHidden;
        DashboardScreen.contentAdEnabled = contentAdEnabled;
        return Robolectric.buildActivity(DashboardScreen.class).setup().get();
    }

    private static boolean showsUp(ActionBar actionBar) {
        // True only when the DISPLAY_HOME_AS_UP bit is set in the display options, that is, when
        // the Up arrow is shown.
        return (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void eachScreenTakesThemeLayoutAndTitleFromItsHooks() {
        Gallery114544 gallery = Robolectric.buildActivity(Gallery114544.class).setup().get();
        assertEquals(R.style.AppTheme, gallery.getThemeResId());
        assertNotNull(gallery.findViewById(R.id.recycler));
        assertEquals("Gallery", gallery.getTitle().toString());
        assertFalse(showsUp(gallery.getSupportActionBar()));
        assertEquals(0, gallery.activityIndex);

        Gallery114544_Content pager = Robolectric.buildActivity(Gallery114544_Content.class).setup().get();
        assertEquals(R.style.DetailOverrides_PinnedNoImage, pager.getThemeResId());
        assertNotNull(pager.findViewById(R.id.pager));
        assertEquals("Gallery", pager.getTitle().toString());
        assertFalse(showsUp(pager.getSupportActionBar()));
        // Both screens hide the ad container: the stand-in serves no ad.
        assertEquals(View.GONE, pager.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void dashboardFindsItsIndexAndSharesTheApp() {
        DashboardScreen screen = dashboard(false, false);
        assertEquals(1, screen.currentIndex);
        assertTrue(screen.getSupportActionBar().isShowing());
        Menu menu = shadowOf(screen).getOptionsMenu();
        assertEquals("Share", menu.findItem(R.id.share).getTitle().toString());

        assertTrue(shadowOf(screen).clickMenuItem(R.id.share));
        // The share item starts a chooser; chosen() checks that and returns the wrapped SEND
        // intent.
        Intent share = TestSupport.chosen(shadowOf(screen).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Mivorio Gallery") && text.endsWith("?id=com.mivorio.dev637672.app706121"));

        // Other items reach ConfigResolver: Up closes the screen.
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dashboardHidesItsActionBarWhenAskedAndLoadsTheContentAdWhenEnabled() {
        DashboardScreen screen = dashboard(true, true);
        assertFalse(screen.getSupportActionBar().isShowing());
        // With both flags on, the test expects currentIndex -1 rather than the 1 of the plain
        // dashboard.
        assertEquals(-1, screen.currentIndex);
        assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());
    }

    /**
     * Returns the span count of a fresh ColumnGridLayoutManager (default 3) after a RecyclerView
     * widthFactor times the screen width is laid out; each call builds a new dashboard with both
     * flags off.
     */
    private static int columnsAfterLayout(int widthFactor) {
        DashboardScreen screen = dashboard(false, false);
        RecyclerView recycler = new RecyclerView(screen);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(screen, 3);
        recycler.setLayoutManager(manager);
        int screenWidth = ScreenHelper.getScreenWidth(screen);
        FrameLayout frame = new FrameLayout(screen);
        frame.addView(recycler, new FrameLayout.LayoutParams(screenWidth * widthFactor, ViewGroup.LayoutParams.MATCH_PARENT));
        screen.setContentView(frame);
        // Attached before layout: the width is 0, so the default stands until layout.
        assertEquals(3, manager.getSpanCount());
        // Idling the main looper runs the pending layout pass, where the manager sees the real
        // width and can change its span.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return manager.getSpanCount();
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void onATabletTheColumnsComeClosestToTheTargetWidth() {
        // Columns of a third of the screen: six of them in a grid twice as wide, three in one as wide.
        assertEquals(6, columnsAfterLayout(2));
        assertEquals(3, columnsAfterLayout(1));
    }

    @Test
    public void onAPhoneTheDefaultColumnsStay() {
        // Under Robolectric's default qualifiers the span stays 3 even for a grid twice the screen
        // width, unlike on the sw800dp tablet above.
        assertEquals(3, columnsAfterLayout(2));
    }

    @Test
    public void theGalleryRecyclerDropsItsAdapterWhenDetached() {
        Gallery114544 gallery = Robolectric.buildActivity(Gallery114544.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        assertNull(recycler.getAdapter());
    }

    @Test
    public void audioItemParcelsAndUnparcels() {
        Parcel parcel = Parcel.obtain();
        // Nothing has been written yet, so the CREATOR reads an AudioItem from an empty parcel;
        // that item is then written at position 0.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        // Rewind so readParcelable starts at the item just written.
        parcel.setDataPosition(0);
        assertNotNull(parcel.readParcelable(AudioItem.class.getClassLoader()));
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        parcel.recycle();
    }
}

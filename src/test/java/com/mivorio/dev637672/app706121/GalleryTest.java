/*
 * Robolectric tests for the gallery grid, Gallery114544, started from the app's launcher intent.
 * They check the three asset thumbnails and their spacing, and the tag guard that keeps a late
 * thumbnail out of a rebound cell. They also check opening the pager on tap, sharing through the
 * provider, and the wallpaper flow: the rationale dialog, request code 2, denial, export to
 * Pictures with a MediaStore row, reuse of an existing row, and the success toast only after the
 * gallery set the wallpaper itself.
 */
package com.mivorio.dev637672.app706121;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;

import static com.mivorio.dev637672.app706121.TestSupport.PHOTO_DIR;
import static com.mivorio.dev637672.app706121.TestSupport.PROVIDER;
import static com.mivorio.dev637672.app706121.TestSupport.chosen;
import static com.mivorio.dev637672.app706121.TestSupport.idleUntil;
import static com.mivorio.dev637672.app706121.TestSupport.longPressAndChoose;
import static com.mivorio.dev637672.app706121.TestSupport.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application application;
    private Gallery114544 gallery;
    private RecyclerView grid;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Runs before each test, since tests here change shared static state such as
        // TestSupport.DeviceWallpaper.
        TestSupport.resetDevice();
    }

    /** Starts the app from its launcher intent. */
    private void launch() {
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // Confirms that the manifest's launcher entry is the gallery before building it.
        assertEquals(Gallery114544.class.getName(), launch.getComponent().getClassName());
        gallery = Robolectric.buildActivity(Gallery114544.class, launch).setup().get();
        grid = (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    private ImageView thumbnail(int cell) {
        return (ImageView) grid.getChildAt(cell).findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsEveryPhotoAsAThumbnailFromTheAssets() throws Exception {
        launch();
        assertEquals("Gallery", gallery.getTitle().toString());
        assertEquals(3, grid.getChildCount());
        for (int cell = 0; cell < 3; cell++) {
            ImageView thumbnail = thumbnail(cell);
            idleUntil(() -> thumbnail.getDrawable() != null);
            // A null tag shows the load callback reached the cell, since ImageLoadCallback clears
            // the tag after setting the drawable.
            assertNull(thumbnail.getTag());
            // The 240px photos are halved to fit a third of the 320px screen.
            assertEquals(120, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        }
        // 4dp between cells.
        assertEquals(4, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
    }

    @Test
    public void aLoadedThumbnailGoesOnlyToACellStillWaitingForIt() throws Exception {
        // No gallery has run in this application, so nothing is cached yet.
        Gallery114544.GalleryAdapter adapter = new Gallery114544.GalleryAdapter(application, 100, null);
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(application), 0);
        ImageView thumbnail = (ImageView) cell.itemView.findViewById(R.id.thumbnail);
        // The cell is bound to the red circle, then to the green square before either has loaded.
        adapter.onBindViewHolder(cell, 0);
        // Both binds happen before any decode finishes, so the tag ends up holding the green
        // square's path.
        adapter.onBindViewHolder(cell, 1);
        ImageCache cache = ImageCache.getInstance(application);
        // Waits until the green thumbnail has arrived, clearing the tag, and the red one is
        // cached. ImageCache caches before calling back, so the red callback has run by then; it
        // found the green path in the tag and was ignored.
        idleUntil(() -> thumbnail.getTag() == null && cache.loadThumbnail(PHOTO_DIR + "red_circle.jpg", null) != null);
        // A pixel near the middle that is strongly green and weakly red shows the cell holds the
        // square, not the circle.
        int middle = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(50, 50);
        assertTrue(Color.green(middle) > 100 && Color.red(middle) < 100);

        // Once cached, a thumbnail is set at once.
        adapter.onBindViewHolder(cell, 0);
        assertNull(thumbnail.getTag());
        // The cell holds the very instance the cache holds, so the cached drawable was set
        // directly, with no decode.
        assertEquals(cache.loadThumbnail(PHOTO_DIR + "red_circle.jpg", null), thumbnail.getDrawable());
    }

    @Test
    public void tapOpensThePagerAtThatPhoto() {
        launch();
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery114544_Content.class.getName(), started.getComponent().getClassName());
        // The pager is asked to open at the tapped cell's position and to clear any screens above
        // an existing copy of it.
        assertEquals(1, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressShareSendsThePhotoThroughTheProvider() {
        launch();
        longPressAndChoose(grid.getChildAt(2), "Share");
        Intent send = chosen(shadowOf(gallery).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The photo is sent as image/jpeg with the provider URI of the third cell's asset.
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + PHOTO_DIR + "blue_triangle.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperAsksForPermissionAfterTheRationaleAndNotOnCancel() {
        launch();
        // With a rationale due, the request waits on a dialog, and cancelling the dialog must ask
        // for nothing.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        longPressAndChoose(grid.getChildAt(0), "Set as wallpaper");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        longPressAndChoose(grid.getChildAt(0), "Set as wallpaper");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
    }

    @Test
    public void deniedPermissionSetsNoWallpaper() {
        launch();
        // With no rationale due, choosing the item requests the permission straight away.
        longPressAndChoose(grid.getChildAt(0), "Set as wallpaper");
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        shadowOf(gallery).clearNextStartedActivities();
        // Delivered by hand because Robolectric does not answer requests; a denial must start
        // nothing and leave no exported file.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(exportDir().exists() && exportDir().list().length > 0);
    }

    private static File exportDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Samurai Wallpapers");
    }

    @Test
    public void grantedWallpaperIsExportedAndOfferedToSetAs() throws Exception {
        launch();
        longPressAndChoose(grid.getChildAt(1), "Set as wallpaper");
        // The grant is recorded before the result is delivered, so the permission also reads as
        // held when the activity checks it.
        shadowOf(application).grantPermissions(WRITE);
        shadowOf(gallery).clearNextStartedActivities();
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});

        File exported = new File(exportDir(), "wallpaper.jpg");
        assertArrayEquals(read(application.getAssets().open(PHOTO_DIR + "green_square.jpg")),
                read(new FileInputStream(exported)));
        // The export is registered with MediaStore by an insert whose data column is the file's
        // absolute path.
        assertEquals(exported.getAbsolutePath(), shadowOf(application.getContentResolver()).getInsertStatements()
                .get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Intent attach = chosen(shadowOf(gallery).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());

        // The next export takes a new name, and a row that MediaStore already has is reused.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media._ID));
        row.setResults(new Object[][]{{7}});
        // A query on the external images table now finds a row with id 7, so that row's URI is
        // offered instead of a new insert.
        shadowOf(application.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The permission is already held, so this goes straight to export; wallpaper.jpg already
        // exists, hence wallpaper1.jpg.
        longPressAndChoose(grid.getChildAt(0), "Set as wallpaper");
        assertTrue(new File(exportDir(), "wallpaper1.jpg").exists());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"),
                chosen(shadowOf(gallery).getNextStartedActivity()).getData());
    }

    @Test
    public void successToastOnlyForAWallpaperThatTheGallerySet() throws Exception {
        launch();
        shadowOf(application).grantPermissions(WRITE);
        // A wallpaper change that the gallery did not cause gives no toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // No app takes ACTION_ATTACH_DATA nor ACTION_SET_WALLPAPER: the photo goes to WallpaperManager.
        shadowOf(application).checkActivities(true);
        longPressAndChoose(grid.getChildAt(0), "Set as wallpaper");
        assertArrayEquals(read(application.getAssets().open(PHOTO_DIR + "red_circle.jpg")), TestSupport.DeviceWallpaper.set);
        // Only this change, made by the gallery itself, earns the success toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}

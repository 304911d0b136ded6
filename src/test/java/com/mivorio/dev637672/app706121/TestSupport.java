/*
 * Helpers the tests call between steps: resetDevice clears the MediaStore provider and the
 * DeviceWallpaper fields, which are static and so keep values between tests unless reset;
 * idleUntil polls a condition while running the main looper; longPress, titles and
 * longPressAndChoose drive a view's context-menu dialog. DeviceWallpaper is a Robolectric shadow
 * for WallpaperManager that records the bytes of a set wallpaper or throws on demand.
 */
package com.mivorio.dev637672.app706121;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: waiting for background work, long-pressing a view, reading an asset.
 */
final class TestSupport {

    static final String PHOTO_DIR = "Gallery114544/gallery_706121_637672_114544/";
    static final String PROVIDER = "content://com.mivorio.dev637672.app706121.provider.FileAssetProvider/";

    private TestSupport() {
    }

    /**
     * A device whose wallpaper is not set yet, and whose MediaStore is the plain one of devices before
     * Android 10, which take a row for a file path.
     */
    static void resetDevice() {
        // Registering null for the MediaStore authority drops any provider an earlier test put
        // there.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        DeviceWallpaper.set = null;
        DeviceWallpaper.refuse = false;
    }

    /** Runs the main looper until the condition holds: decodes and Glide's loads run on other threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms sleep, letting other threads progress, plus 10 ms of looper
        // time so delayed posts run: about 5 s before the assertion below fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Long-presses the view: the context menu that it opens. */
    static AlertDialog longPress(View view) {
        // Fails unless a listener handled the long click.
        assertTrue(view.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog shown, cast to AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static List<String> titles(AlertDialog contextMenu) {
        List<String> titles = new ArrayList<>();
        ListAdapter items = contextMenu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(((MenuItem) items.getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /** Long-presses the view and picks the context menu's item with that title. */
    static void longPressAndChoose(View view, String title) {
        AlertDialog contextMenu = longPress(view);
        int position = titles(contextMenu).indexOf(title);
        assertTrue("no context menu item " + title, position >= 0);
        // Clicks the row with a null view and its position as id; idling afterwards runs what the
        // selection posts.
        contextMenu.getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that a chooser offers. */
    static Intent chosen(Intent chooser) {
        assertTrue(Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The device's wallpaper service, which takes the photo or refuses it. It replaces Robolectric's
     * own shadow, which names a class that Android 15 lacks.
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {

        /**
         * Bytes of the last accepted wallpaper; null means none set since resetDevice.
         */
        static byte[] set;
        static boolean refuse;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            // When refuse is set, setStream throws and set keeps its old value, for tests of the
            // failure path.
            if (refuse) {
                throw new IOException("refused");
            }
            set = read(data);
            // Returns 1 as the wallpaper id whatever which is.
            return 1;
        }
    }

    static byte[] read(InputStream in) throws IOException {
        // The try-with-resources closes the caller's stream even if reading throws.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}

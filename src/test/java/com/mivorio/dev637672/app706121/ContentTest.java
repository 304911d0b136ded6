/*
 * Robolectric tests for the photo pager, Gallery114544_Content, driven through its real intent,
 * menus and permission callback. open builds the activity with an optional index_position extra,
 * and page and text read views from the fragments the pager's adapter holds. The tests cover the
 * starting page, swiping, caption toggling across recreation, sharing, the wallpaper routes with
 * and without a rationale or a Set as handler, and the reduced menu on a restricted device.
 */
package com.mivorio.dev637672.app706121;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static com.mivorio.dev637672.app706121.TestSupport.PHOTO_DIR;
import static com.mivorio.dev637672.app706121.TestSupport.PROVIDER;
import static com.mivorio.dev637672.app706121.TestSupport.chosen;
import static com.mivorio.dev637672.app706121.TestSupport.idleUntil;
import static com.mivorio.dev637672.app706121.TestSupport.longPress;
import static com.mivorio.dev637672.app706121.TestSupport.longPressAndChoose;
import static com.mivorio.dev637672.app706121.TestSupport.read;
import static com.mivorio.dev637672.app706121.TestSupport.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application application;
    private ActivityController<Gallery114544_Content> controller;
    private Gallery114544_Content content;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Runs before each test, since tests here change static state such as the build's
        // manufacturer and TestSupport.DeviceWallpaper.refuse.
        TestSupport.resetDevice();
    }

    private void open(Integer index) {
        Intent intent = new Intent(application, Gallery114544_Content.class);
        // With no extra, the activity is expected to open at the first photo.
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        // setup takes the activity through create, start and resume to visible, so menus and pager
        // pages exist on return.
        controller = Robolectric.buildActivity(Gallery114544_Content.class, intent).setup();
        content = controller.get();
    }

    private View page(int index) {
        // Reliable only for pages the pager currently keeps alive, since other pages have no
        // fragment view.
        return content.adapter.fragments.get(index).get().getView();
    }

    private String text(int index, int id) {
        return ((TextView) page(index).findViewById(id)).getText().toString();
    }

    private boolean captionShown(int index) {
        return page(index).findViewById(R.id.photo_caption).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensAtTheChosenPhotoWithTitleCaptionAndGlidesDecode() throws Exception {
        open(2);
        assertEquals(2, content.pager.getCurrentItem());
        assertEquals("Blue triangle", text(2, R.id.photo_title));
        assertEquals("A blue triangle on white.", text(2, R.id.photo_caption));
        ImageView photo = (ImageView) page(2).findViewById(R.id.photo);
        // Glide decodes asynchronously, so the looper is spun until the page's drawable holds
        // Glide's bitmap rather than the thumbnail placeholder.
        idleUntil(() -> loaded(photo.getDrawable()) != null);
        // GlideConfiguration asks for ARGB_8888, where Glide would take RGB_565 for a JPEG.
        assertEquals(Bitmap.Config.ARGB_8888, loaded(photo.getDrawable()).getConfig());
    }

    private static Bitmap loaded(Drawable drawable) {
        // A crossfade leaves a TransitionDrawable whose second layer is the loaded image.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        drawable = drawable == null ? null : drawable.getCurrent();
        // ImageCache's placeholder is a plain BitmapDrawable, so it yields null here and idleUntil
        // keeps waiting.
        return drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void withoutAnIndexItOpensAtTheFirstPhotoAndASwipeTurnsThePage() {
        open(null);
        assertEquals(0, content.pager.getCurrentItem());
        assertEquals("Red circle", text(0, R.id.photo_title));
        // Dragging left by 60% of a page width, past the halfway point, makes the pager settle on
        // the next page once the looper runs the settling scroll.
        content.pager.beginFakeDrag();
        content.pager.fakeDragBy(-content.pager.getWidth() * 0.6f);
        content.pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, content.pager.getCurrentItem());
        assertEquals("Green square", text(1, R.id.photo_title));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        open(1);
        // Starting at page 1, the pages on either side are alive too because of the pager's
        // default offscreen limit of one, so all three are checked.
        assertTrue(captionShown(0) && captionShown(1) && captionShown(2));
        // One toggle hides the caption on every live page, not only the current one.
        shadowOf(content).clickMenuItem(R.id.captions);
        assertTrue(!captionShown(0) && !captionShown(1) && !captionShown(2));

        // Recreated fragments read captions_visible back from their saved arguments; idling lets
        // their views be built.
        controller.recreate();
        content = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!captionShown(0) && !captionShown(1) && !captionShown(2));
        // The activity also remembers the hidden state, since the next toggle shows the captions
        // again.
        shadowOf(content).clickMenuItem(R.id.captions);
        assertTrue(captionShown(0) && captionShown(1) && captionShown(2));
    }

    @Test
    public void shareFromTheOptionsAndTheLongPressMenuSendsTheCurrentPhoto() {
        Uri stream = Uri.parse(PROVIDER + PHOTO_DIR + "green_square.jpg");
        open(1);
        assertTrue(shadowOf(content).clickMenuItem(R.id.share));
        // The intent taken out of the chooser is ACTION_SEND, and its stream is the provider URI
        // of the page on screen.
        Intent send = chosen(shadowOf(content).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The long-press menu on the photo must share the same URI as the options item.
        longPressAndChoose(page(1).findViewById(R.id.photo), "Share");
        assertEquals(stream, chosen(shadowOf(content).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void longPressWallpaperAsksForPermissionThenExportsAndOffersSetAs() throws Exception {
        // With a rationale due, choosing the wallpaper first shows a dialog, and only its positive
        // button leads to the request with code 2.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        open(2);
        longPressAndChoose(page(2).findViewById(R.id.photo), "Set as wallpaper");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);

        // Robolectric does not deliver the result, so the grant is made and
        // onRequestPermissionsResult is called by hand. Clearing started activities makes the next
        // one checked come after the grant.
        shadowOf(application).grantPermissions(WRITE);
        shadowOf(content).clearNextStartedActivities();
        content.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File exported = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "Samurai Wallpapers/wallpaper.jpg");
        // The export is a byte-for-byte copy of the asset in the Pictures folder, then offered
        // through an ACTION_ATTACH_DATA chooser carrying a data URI.
        assertArrayEquals(read(application.getAssets().open(PHOTO_DIR + "blue_triangle.jpg")),
                read(new java.io.FileInputStream(exported)));
        Intent attach = chosen(shadowOf(content).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertNotNull(attach.getData());
    }

    @Test
    public void withoutSetAsTheWallpaperGoesToTheFallbackOrElseToWallpaperManager() throws Exception {
        shadowOf(application).grantPermissions(WRITE);
        // checkActivities makes startActivity fail for intents no activity resolves, so the routes
        // below depend on what is registered.
        shadowOf(application).checkActivities(true);
        open(0);
        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Pick");
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // The filter needs CATEGORY_DEFAULT to be found by WallpaperUtils' MATCH_DEFAULT_ONLY
        // query.
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        // No app takes Set as, so the menu falls back to the registered ACTION_SET_WALLPAPER
        // picker.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(content).getNextStartedActivity().getAction());

        shadowOf(application.getPackageManager()).removeActivity(picker);
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        // With no picker either, the asset's bytes go straight to the device wallpaper, as
        // recorded in TestSupport.DeviceWallpaper.set.
        assertArrayEquals(read(application.getAssets().open(PHOTO_DIR + "red_circle.jpg")), TestSupport.DeviceWallpaper.set);
        // The success toast waits for the wallpaper-changed broadcast rather than showing when the
        // wallpaper is set.
        content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // When the device refuses the wallpaper, a failure toast shows at once, with no broadcast
        // needed.
        TestSupport.DeviceWallpaper.refuse = true;
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals("Failed to set the wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onAnAmazonDeviceNoWallpaperActionIsOffered() {
        ShadowBuild.setManufacturer("Amazon");
        open(0);
        // The wallpaper item is removed while the others stay, and the long-press menu is left
        // with Share only.
        assertNull(shadowOf(content).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(content).getOptionsMenu().findItem(R.id.captions));
        assertEquals(Arrays.asList("Share"), titles(longPress(page(0).findViewById(R.id.photo))));
    }
}

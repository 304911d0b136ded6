/*
 * Shows the bundled photo assets in a swipeable pager, one PhotoViewerFragment for each entry in
 * the Gallery114544_photo_files array, with optional captions, sharing and a set-as-wallpaper
 * action. onCreate wires the adapter to the pager and opens at the intent's index_position when
 * one is given. It also registers a wallpaper-changed receiver, which onDestroy unregisters.
 * Caption visibility is held in captionsVisible, saved under CaptionState, and pushed to live
 * pages through weak references that the adapter keeps by position. Setting a wallpaper first
 * needs WRITE_EXTERNAL_STORAGE; it then either streams the asset to WallpaperManager or copies it
 * to public Pictures storage, registers it in MediaStore and offers an ATTACH_DATA chooser, and
 * wallpaperPending ties that start to the receiver's success toast.
 */
package com.mivorio.dev637672.app706121;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery114544_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Request code used by setAsWallpaper's permission requests and matched in
     * onRequestPermissionsResult; any other code is passed to the superclass.
     */
    private static final int REQUEST_WRITE_PERMISSION_FOR_WALLPAPER = 2;
    /**
     * Static, so one NavigationHelper is shared by every instance of this activity; hasNavigation
     * delegates to it.
     */
    private static MivorioActivity.NavigationHelper helper = new MivorioActivity.NavigationHelper();
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
     * while the activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * Set by setAsWallpaper before the rationale dialog is shown, so the dialog's OK button
     * requests with the same code that onRequestPermissionsResult expects.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate reads the index_position extra to choose the starting page.
     */
    private boolean useIntentIndex = true;
    /**
     * The wallpaper option is off whenever DeviceFlags.isWallpaperRestricted() reports true; the
     * menus, the context menu and setWallpaper all check this flag.
     */
    private boolean wallpaperEnabled = !DeviceFlags.isWallpaperRestricted();
    /**
     * When false, the share action item and the share context item are never added, and
     * createShareIntent returns null.
     */
    private boolean shareEnabled = true;
    /**
     * When false, the captions item is removed from the options menu and captionsVisible starts
     * false.
     */
    private boolean captionsEnabled = true;
    /**
     * True from the moment a wallpaper stream is handed to WallpaperManager until the receiver
     * sees the change or the attempt fails. Only a change this activity started raises the success
     * toast; wallpaper changes made elsewhere stay silent.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption state applied to every page; fragments built by getItem start with it, and the
     * captions menu item flips it.
     */
    private boolean captionsVisible;
    /**
     * Obtained in onCreate and passed to each new PhotoViewerFragment.
     */
    private ImageCache imageCache;

    public Gallery114544_Content()
    {
        // Captions start visible whenever they are enabled; onCreate overwrites this from saved
        // state after a recreation.
        captionsVisible = captionsEnabled;
        imageCache = null;
    }

    @Override
    protected final boolean hasNavigation()
    {
        return helper.hasNavigation(this, "none");
    }

    @Override
    protected final int getThemeStyle()
    {
        // Detail screens swap each of the two unpinned detail themes for its pinned counterpart;
        // any other style passes through unchanged.
        int style = super.getThemeStyle();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (style == R.style.DetailOverrides_UnpinnedNoImage)
        {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery114544_activity_title);
    }

    @Override
    protected final void initLayout()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupActivity();
        if (savedInstanceState != null)
        {
            // Restores the caption toggle after recreation, defaulting to visible if the key is
            // missing.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else
        {
            captionsVisible = captionsEnabled;
        }
        // The cache is fetched before the adapter is created, because getItem passes it to every
        // fragment it builds.
        imageCache = ImageCache.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        // The adapter is attached before setCurrentItem so that the pager knows its page count
        // when the starting page is chosen.
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // The page gap is 16dp on every screen.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        if (useIntentIndex)
        {
            Bundle extras = getIntent().getExtras();
            int contentIndex = -1;
            if (extras != null)
            {
                // A missing extra or a value of -1 leaves the pager on page 0; passing false to
                // setCurrentItem jumps to the page without animating.
                contentIndex = extras.getInt("index_position", -1);
                if (contentIndex != -1)
                {
                    pager.setCurrentItem(contentIndex, false);
                }
            }
        }
        // Loads the content ad into contentAdLayout; refreshContentAd reloads it into the same
        // view.
        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshContentAd()
    {
        super.refreshContentAd();
        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Returns a chooser for sending the photo at position as image/jpeg through the app's
     * FileAssetProvider content URI. It returns null when sharing is off or the position has no
     * photo path. The context menu checks for null before starting it; the options menu passes the
     * result straight to startActivity.
     */
    private Intent createShareIntent(int position)
    {
        if (shareEnabled)
        {
            Intent shareIntent = null;
            if (shareEnabled)
            {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String photoPath = getPhotoPath(position);
                if (!photoPath.equals(""))
                {
                    // The asset path from getPhotoPath is appended to the provider authority as
                    // the URI path.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev637672.app706121.provider.FileAssetProvider/" + photoPath));
                }
                else
                {
                    shareIntent = null;
                }
            }
            if (shareIntent != null)
            {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page index to its asset path under the gallery folder. An index out of range or a
     * blank array entry gives an empty string, and every caller treats that as no photo.
     */
    private String getPhotoPath(int index)
    {
        String photoPaths[] = getResources().getStringArray(R.array.Gallery114544_photo_files);
        if (index >= 0 && index < photoPaths.length && !photoPaths[index].equals(""))
        {
            return "Gallery114544/gallery_706121_637672_114544/" + photoPaths[index];
        }
        else
        {
            return "";
        }
    }

    /**
     * Applies caption visibility to the page at index. instantiateItem returns the pager's
     * existing fragment for that page when one exists, and records it in the adapter's weak map
     * either way. Indices past the end are ignored, which matters when onPageScrolled asks for
     * position + 1 on the last page.
     */
    private void updateFragment(int index, boolean displayCaptions, boolean animate)
    {
        if (index >= 0 && index < adapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)adapter.instantiateItem(pager, index);
            if (fragment != null)
            {
                fragment.showCaptions(displayCaptions, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Both the page being left and the page coming in get the current caption state, so
        // neither shows stale captions during a swipe.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
        pager.activeChild = null;
        updateFragment(position, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            // Items for disabled features are removed from the inflated menu, while the share item
            // is added in code and always shown in the action bar.
            if (!captionsEnabled)
            {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled)
        {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == R.id.captions)
        {
            captionsVisible = !captionsVisible;
            int selectedPage = pager.getCurrentItem();
            updateFragment(selectedPage, captionsVisible, true);
            // The selected page animates its change and every other tracked page switches at once.
            // Pages whose weak reference was cleared or collected are skipped; getItem later
            // rebuilds them with captionsVisible anyway.
            for (int index = 0; index < adapter.getCount(); index++)
            {
                Fragment fragment = null;
                WeakReference<Fragment> fragmentRef = adapter.fragments.get(index);
                if (fragmentRef != null)
                {
                    fragment = fragmentRef.get();
                }
                PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
                if (index != selectedPage && photoFragment != null)
                {
                    photoFragment.showCaptions(captionsVisible, false);
                }
            }

            return true;
        }
        
        if (itemId == R.id.set_as_wallpaper)
        {
            setAsWallpaper();
            return true;
        }
        if (itemId == R.id.share)
        {
            startActivity(createShareIntent(pager.getCurrentItem()));
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE before setting the current page as the wallpaper. If the
     * permission is granted, it calls setWallpaper at once. Otherwise it asks for it, first
     * showing a rationale dialog when the system says one is due, and the answer comes back
     * through onRequestPermissionsResult.
     */
    private void setAsWallpaper()
    {
        permissionRequestCode = REQUEST_WRITE_PERMISSION_FOR_WALLPAPER;
        // Exporting the photo to public storage needs WRITE_EXTERNAL_STORAGE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int id)
                    {
                        // Cancel closes the dialog without asking, and the wallpaper is not set.
                        if (id == DialogInterface.BUTTON_POSITIVE)
                        {
                            ActivityCompat.requestPermissions(Gallery114544_Content.this, new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, permissionRequestCode);
                        }
                    }

                };
                (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else
            {
                ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, REQUEST_WRITE_PERMISSION_FOR_WALLPAPER);
            }
        } else
        {
            setWallpaper(pager.getCurrentItem());
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == REQUEST_WRITE_PERMISSION_FOR_WALLPAPER)
        {
            // Only the first result is read because only one permission is requested; a denial
            // leaves the wallpaper unchanged and shows no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                setWallpaper(pager.getCurrentItem());
            }
        } else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Group ids tell the actions apart: 1 for wallpaper and 3 for share, matching the switch
        // in onContextItemSelected. Every item has item id 0.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The action always applies to the page the pager currently shows.
        int selectedIndex = pager.getCurrentItem();
        if (selectedIndex == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId())
        {
            case 1:
                if (wallpaperEnabled) {
                    setAsWallpaper();
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled)
                {
                    Intent shareIntent = createShareIntent(selectedIndex);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                // Groups other than 1, 2 and 3 are handled by the superclass.
                return super.onContextItemSelected(item);
        }

        return true;
    }

    /**
     * Uses one of two routes. Before Gingerbread, unless WallpaperUtils.useAttachDataIntent() says
     * otherwise, the asset stream goes straight to WallpaperManager. Otherwise the photo is
     * exported to public storage, found or added in MediaStore, and offered to other apps through
     * ACTION_ATTACH_DATA.
     */
    private void setWallpaper(int index)
    {
        if (wallpaperEnabled)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.useAttachDataIntent())
            {
                String photoPath = getPhotoPath(index);
                if (!photoPath.equals(""))
                {
                    try
                    {
                        // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows shows the success toast; it is reset on failure so that a later
                        // change made elsewhere does not.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        return;
                    }
                    catch (IOException ioex)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
            else if (wallpaperEnabled)
            {
                String photoPath = getPhotoPath(index);
                if (!photoPath.equals(""))
                {
                    Uri photoUri = exportPhotoUri(index, wallpaperEnabled);
                    File photoFile = new File(photoUri.getPath());
                    // This absolute path is the _data value that the MediaStore query matches.
                    String filePath = photoFile.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    // Looks up the exported file in MediaStore by its _data path. If it is not
                    // indexed yet but the file exists, a row is inserted for it. If neither holds,
                    // imageUri stays null and no chooser is started.
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Images.Media._ID
                    }, "_data=? ", new String[] {
                        filePath
                    }, null);
                    Uri imageUri = null;
                    if (cursor != null && cursor.moveToFirst())
                    {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if (photoFile.exists())
                    {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null)
                        cursor.close();
                    if (imageUri != null)
                    {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(imageUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // The receiving app is granted read and write access to imageUri.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try
                        {
                            startActivity(chooserIntent);
                        }
                        catch (ActivityNotFoundException anf)
                        {
                            // When no activity can handle the chooser, either WallpaperUtils shows
                            // its fallback or the asset is streamed to WallpaperManager as in the
                            // pre-Gingerbread route.
                            if (WallpaperUtils.shouldShowFallback())
                            {
                                WallpaperUtils.showFallback(this);
                            }
                            else
                            {
                                // No "set as" handler: set the wallpaper directly from the asset
                                try
                                {
                                    if (!photoPath.equals(""))
                                    {
                                        try
                                        {
                                            wallpaperPending = true;
                                            InputStream is = getResources().getAssets().open(photoPath);
                                            WallpaperManager.getInstance(this).setStream(is);
                                            is.close();
                                        }
                                        catch (IOException ioex)
                                        {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException npe)
                                {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri exportPhotoUri(int index, boolean forWallpaper)
    {
        Uri exportToImage = null;
        Uri photoUri = null;
        File localFile = null;
        String photoPath = getPhotoPath(index);
        if (!photoPath.equals(""))
        {
            photoUri = Uri.parse(photoPath);
            if (photoUri != null)
            {
                String fileName = photoUri.getLastPathSegment();
                // The extension runs from the last dot to the end, for example .jpg from
                // photo12.jpg.
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                if (forWallpaper)
                {
                    if (fileName == null || "".equals(fileName))
                    {
                        fileExtension = ".jpg";
                        fileName = "wallpaper";
                    }
                    else
                    {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }
                else
                {
                    if (fileName == null || "".equals(fileName))
                    {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }
                File exportDir;
                // Froyo and later use the system's public Pictures directory; older versions build
                // a Pictures path under external storage root instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Samurai Wallpapers");
                } else
                {
                    File externalStorage = Environment.getExternalStorageDirectory();
                    exportDir = new File(externalStorage + File.separator + "Pictures" + File.separator + "Samurai Wallpapers");
                }
                // Creates the folder the first time anything is exported.
                if (!exportDir.exists())
                    exportDir.mkdirs();
                String exportDirectory = null;
                if (exportDir != null)
                    exportDirectory = exportDir.getAbsolutePath();
                String exportPath = null;
                if (exportDirectory != null)
                    exportPath = uniqueFileName(exportDirectory, fileName, fileExtension);
                if (exportPath != null)
                {
                    exportToImage = Uri.parse(exportPath);
                    if (exportToImage != null)
                        localFile = new File(exportToImage.getPath());
                }
                if (localFile != null)
                {
                    try
                    {
                        AssetFileDescriptor sourceFileDescriptor = getResources().getAssets().openFd(photoPath);
                        copyAsset(sourceFileDescriptor, localFile);
                        // Asks the media scanner to index the new file so that MediaStore and
                        // galleries can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportToImage));
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return exportToImage;
            }
        }
        return null;
    }

    private static String uniqueFileName(String path, String prefix, String ext)
    {
        String fileName = prefix + ext;
        File file = new File(path, fileName);
        for (int suffix = 0; file.exists(); file = new File(path, fileName))
        {
            suffix++;
            fileName = prefix + suffix + ext;
        }

        return "file://" + path + File.separator + fileName;
    }

    /**
     * Copies the asset's bytes to destFile in 8 KB chunks through buffered streams. Read, write
     * and close errors are printed and then rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor srcFileDescriptor, File destFile) throws IOException
    {
        InputStream is = null;
        OutputStream os = null;
        boolean copied = false;
        try
        {
            try
            {
                byte data[] = new byte[8192];
                is = new BufferedInputStream(srcFileDescriptor.createInputStream());
                os = new BufferedOutputStream(new FileOutputStream(destFile));
                int count;
                while ((count = is.read(data)) != -1)
                {
                    os.write(data, 0, count);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
            // Marks the copy as done, so that the finally block leaves closing to the lines just
            // below.
            copied = true;
            try
            {
                is.close();
                // Closing os flushes the last buffered bytes to the file.
                os.close();
            }
            catch (IOException ioex)
            {
                ioex.printStackTrace();
                throw ioex;
            }
        }
        finally
        {
            // Streams are only closed here when the copy itself failed
            if (!copied)
            {
                try
                {
                    if (is != null)
                    {
                        is.close();
                    }
                    if (os != null)
                    {
                        os.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            // Read back by onCreate and onRestoreInstanceState under the same key.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Repeats the caption restore from onCreate, before the superclass restore runs.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    protected final boolean isDetailActivity()
    {
        return true;
    }

    /**
     * Shows the success toast only for a wallpaper change this activity started, then clears the
     * flag so that one change gives one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per photo path. Alongside FragmentStatePagerAdapter's own
     * state, it keeps a map from position to weak reference so the activity can reach live pages
     * without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragments;

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
            fragments = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final Fragment getItem(int position)
        {
            String assetPath = null;
            String photoTitle = null;
            String caption = null;
            Resources res = getResources();
            if (res != null)
            {
                String photoPaths[] = res.getStringArray(R.array.Gallery114544_photo_files);
                String titleList[] = res.getStringArray(R.array.Gallery114544_photo_titles);
                String captionList[] = res.getStringArray(R.array.Gallery114544_photo_captions);
                if (photoPaths != null && titleList != null && captionList != null)
                {
                    assetPath = photoPaths[position];
                    photoTitle = titleList[position];
                    caption = captionList[position];
                    return PhotoViewerFragment.newInstance("Gallery114544/gallery_706121_637672_114544/" + assetPath, photoTitle, caption, captionsVisible, imageCache);
                }
            }
            return null;
        }

        @Override
        public final int getCount()
        {
            // The page count is the length of the photo path array, read from resources on every
            // call.
            return getResources().getStringArray(R.array.Gallery114544_photo_files).length;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakRef = fragments.get(position);
            if (weakRef != null)
            {
                weakRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // Records whatever fragment the base adapter returns, new or existing, and replaces
            // any older reference for this position.
            Object obj = super.instantiateItem(container, position);
            if (obj != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
                WeakReference<Fragment> weakRef = fragments.get(position);
                if (weakRef != null)
                {
                    weakRef.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

    }

}

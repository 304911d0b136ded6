/*
 * Shows bundled asset photos as a grid of square thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. The adapter takes
 * thumbnail names from one string array, while the wallpaper and share actions resolve a position
 * against a second array through getPhotoPath; both prefix the same asset folder. Setting a
 * wallpaper first needs the external-storage write permission, and pendingPosition carries the
 * chosen position across that request. The asset is then copied to a public pictures folder, found
 * in or added to the media store, and offered through an attach-data chooser, with
 * WallpaperManager as the fallback. wallpaperPending links a WallpaperManager call to the toast
 * shown by the wallpaper-changed receiver.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery114544 extends MivorioActivity implements OnPhotoClickListener {

    /**
     * Static, so the view holders and the activity read the same switch for the share menu item.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads; it gates both the menu item and setWallpaper itself.
     */
    private static boolean wallpaperEnabled = !DeviceFlags.isWallpaperRestricted();

    /**
     * Binds asset thumbnails to fixed-size cells; every cell gets the same square width passed in
     * from the activity.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;

            public ThumbnailViewHolder(View itemView, int width, OnPhotoClickListener listener) {
                super(itemView);

                clickListener = listener;
                itemView.setOnClickListener(this);

                // The context-menu listener is registered only when at least one action is
                // enabled, so a long press with both disabled shows no empty menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width is used for both dimensions, so each thumbnail is a square as wide as
                    // one grid column.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The adapter's current position is read at click time rather than the
                    // position at bind time.
                    final int position = getAdapterPosition();
                    clickListener.openContentAt(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The group id encodes the action (1 wallpaper, 3 share) and the item id
                    // carries the adapter position; onContextItemSelected decodes both.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        Resources resources;
        String[] photoPaths;
        /**
         * Thumbnail names come from this index array, not from the full-size photo array that
         * getPhotoPath reads, so the two arrays must stay in the same order.
         */
        int photoArrayRes = R.array.Gallery114544_photo_index_files;
        private int columnWidth;
        private ImageCache imageLoader = null;
        private OnPhotoClickListener listener;

        public GalleryAdapter(Context context, int width, OnPhotoClickListener photoClickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoPaths = resources.getStringArray(photoArrayRes);
            columnWidth = width;
            listener = photoClickListener;
        }

        @Override
        public int getItemCount() {
            return photoPaths.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new GalleryAdapter.ThumbnailViewHolder(v, columnWidth, listener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
            if (thumbnailViewHolder != null && thumbnailViewHolder.thumbnail != null) {
                // Builds an asset-relative path, for example
                // "Gallery114544/gallery_706121_637672_114544/" followed by the array entry.
                String path = "Gallery114544/gallery_706121_637672_114544/" + photoPaths[position];
                ImageLoadCallback callback = new ImageLoadCallback(thumbnailViewHolder.thumbnail, path);

                // The tag marks the view as awaiting this path. It is cleared when loadThumbnail
                // returns a drawable at once, so only views still waiting keep a tag.
                thumbnailViewHolder.thumbnail.setTag(path);
                BitmapDrawable bgThumb = imageLoader.loadThumbnail(path, callback);

                if (bgThumb != null) {
                    thumbnailViewHolder.thumbnail.setImageDrawable(bgThumb);
                    thumbnailViewHolder.thumbnail.setTag(null);
                }
            }
        }
    }

    /**
     * Shows one toast per WallpaperManager call made here: the flag is checked and then cleared,
     * so later changes show nothing until the flag is set again.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    int activityIndex = -1;
    private static MivorioActivity.NavigationHelper helper = new MivorioActivity.NavigationHelper();
    private int lastIndex = -1;
    /**
     * Set to 2 before the permission request; onRequestPermissionsResult matches the same literal.
     */
    int permissionRequestCode;
    /**
     * Holds the long-pressed position while the permission dialog is open, because the result
     * arrives in a separate callback.
     */
    private int pendingPosition;
    /**
     * Set just before WallpaperManager.setStream and reset on failure, so the broadcast receiver
     * knows the change came from this screen.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Both values are derived from the display size in onCreate; zero until then.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;

    protected RecyclerView recyclerView;
    GalleryAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    @Override
    protected final boolean hasNavigation() {
        return helper.hasNavigation(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery114544_activity_title);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Reads the full-size photo array on every call. An empty entry means the position has no
     * photo, and "" is returned instead of a path.
     */
    private String getPhotoPath(int position) {
        String[] photoPaths = getResources().getStringArray(R.array.Gallery114544_photo_files);
        return !"".equals(photoPaths[position]) ? "Gallery114544/gallery_706121_637672_114544/" + photoPaths[position] : "";
    }

    private void setWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        // Gingerbread and later, or devices for which WallpaperUtils asks for it, go through the
        // media store and an attach-data chooser; older ones stream the asset straight to
        // WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.useAttachDataIntent()) {
            if (!wallpaperEnabled) {
                return;
            }

            String photoPath = getPhotoPath(position);
            if (photoPath == "") {
                return;
            }

            // Copy the file into a public directory on the sdcard
            Uri media = prepareMediaUri(position, wallpaperEnabled);

            ContentResolver cr = getContentResolver();
            File photoFile = new File(media.getPath());
            String photoPathString = photoFile.getAbsolutePath();

            // Looks up an existing media row by absolute path, so a copy already indexed is
            // reused, for example giving EXTERNAL_CONTENT_URI/42 for row 42.
            Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{photoPathString},
                    null);

            Uri toSet = null;
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                toSet = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                c.close();
            } else {
                if (c != null) {
                    c.close();
                }
                // A new media row is inserted only when the copy actually produced a file;
                // otherwise the method returns without feedback.
                if (photoFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, photoPathString);
                    toSet = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return;
                }
            }

            if (toSet != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                intent.setDataAndType(toSet, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let whichever app handles the chooser open the media-store URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser as its own task rather than in this activity's task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooser);
                    return;
                } catch (ActivityNotFoundException nf) {
                    // When WallpaperUtils asks for it, its own fallback screen replaces the direct
                    // WallpaperManager attempt.
                    if (WallpaperUtils.shouldShowFallback()) {
                        WallpaperUtils.showFallback(this);
                        return;
                    }

                    // The ACTION_ATTACH_DATA intent didn't work, fall back to the wallpaper manager
                    try {
                        // The flag is raised before setStream, so the wallpaper-changed broadcast
                        // triggered by this call produces the success toast.
                        wallpaperPending = true;
                        InputStream wStream = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(wStream);
                        wStream.close();
                    } catch (NullPointerException npe) {
                        // Could not access asset
                    } catch (IOException ioe) {
                        // The flag is lowered again so that a later, unrelated wallpaper change
                        // does not show a success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            // Use a wallpaper manager to set the wallpaper
            String photoPath = getPhotoPath(position);
            if (photoPath == "") {
                return;
            }

            // Load the image as a stream
            try {
                wallpaperPending = true;
                InputStream wStream = getResources().getAssets().open(photoPath);
                WallpaperManager.getInstance(this).setStream(wStream);
                wStream.close();
            } catch (IOException ioe) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    private Uri prepareMediaUri(int position, boolean asWallpaper) {
        String photoPath = getPhotoPath(position);
        Uri asset = null;
        String defaultExtension = ".jpg";
        String assetName;
        String assetExtension;

        if (photoPath != "" && (asset = Uri.parse(photoPath)) != null) {
            assetName = asset.getLastPathSegment();
            // The extension keeps its dot, for example "sunset.png" gives ".png".
            assetExtension = assetName.substring(assetName.lastIndexOf("."));
        } else {
            return null;
        }

        // For wallpapers the name becomes "wallpaper" with the original extension, so "sunset.png"
        // is exported as "wallpaper.png", or "wallpaper1.png" if that name is taken.
        if (asWallpaper) {
            if (assetName != null && !"".equals(assetName)) {
                assetExtension = assetName.substring(assetName.lastIndexOf("."));
                assetName = "wallpaper";
            } else {
                assetName = "wallpaper";
                assetExtension = defaultExtension;
            }
        } else {
            if (assetName == null || "".equals(assetName)) {
                assetName = "image";
                assetExtension = defaultExtension;
            }
        }

        File exportDir;
        // The public pictures directory API is used from Froyo on; older devices build the same
        // folder under the root of external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Samurai Wallpapers");
        } else {
            exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Samurai Wallpapers");
        }
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }

        File exportFile = null;
        Uri exportUri = null;
        String uniqueUri = exportDir.getAbsolutePath();

        if (uniqueUri != null) {
            uniqueUri = uniqueFileUri(uniqueUri, assetName, assetExtension);
        }

        exportUri = uniqueUri != null ? Uri.parse(uniqueUri) : null;
        if (exportUri != null) {
            exportFile = new File(exportUri.getPath());
        }

        // If the copy fails, the failure toast is shown and the URI is still returned. Callers
        // must check that the file exists before using it.
        if (exportFile != null) {
            try {
                AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                copyAsset(afd, exportFile);
                // The scan broadcast asks the media scanner to index the new file so it can appear
                // in the media store.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
            } catch (IOException ioe) {
                // Could not open asset or save media to external storage
                ioe.printStackTrace();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return exportUri;
    }

    private static String uniqueFileUri(String basePath, String prefix, String suffix) {
        String fileName = prefix + suffix;
        File testFile = new File(basePath, fileName);

        int count = 0;
        while (testFile.exists()) {
            count++;
            fileName = prefix + count + suffix;
            testFile = new File(basePath, fileName);
        }

        return "file://" + basePath + File.separator + fileName;
    }

    /**
     * Streams the asset into the file through an 8 KB buffer. The input is closed before the
     * output, and any IOException, whether from copying or closing, is printed and rethrown to the
     * caller.
     */
    private static void copyAsset(AssetFileDescriptor afd, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        byte[] buff = new byte[8192];

        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            int read = 0;
            // read returns -1 at end of stream; each chunk is written using its actual byte count,
            // so a short final read is not padded.
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity instance.
        this.registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        // -1 means the index has not been resolved yet, so it is resolved at most once per
        // instance.
        if (activityIndex == -1) {
            activityIndex = ConfigResolver.resolve(this);
        }
        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // For example, a 1000x1920 display gives min(333, 640) = 333, so spanCount is 1000/333
            // = 3.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            // Integer division may leave part of the width unused, so the span is rounded up and
            // the width recomputed. In the example, 3 < 3.003 makes 4 columns, each 1000/4 = 250
            // wide.
            if (spanCount < (double) display.getWidth() / columnWidth) {
                ++spanCount;
            }
            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            // layoutMode is always 1 here, so a grid with spanCount columns is used.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity is passed as the click listener, so taps on thumbnails reach
            // openContentAt.
            adapter = new GalleryAdapter(this, columnWidth, this);

            if (layoutMode == 1) {
                // Spacing between gridview elements
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The ad layout is filled at creation; refreshContentAd repeats the same load.
        AdLoader.loadContentAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void refreshContentAd() {
        super.refreshContentAd();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, adLayout);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // An item id of -1 is not treated as a photo position and goes to the superclass.
        if (itemId == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                // Set the selected photo as wallpaper
                if (!wallpaperEnabled) {
                    break;
                }

                // If permission is already granted, the wallpaper is set at once; otherwise the
                // rationale dialog or the system request comes first, and setWallpaper runs from
                // onRequestPermissionsResult.
                permissionRequestCode = 2;
                pendingPosition = itemId;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                } else {
                    // The system request is sent only when OK is tapped; Cancel dismisses the
                    // dialog and the wallpaper is never set.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        String prompt = getString(R.string.file_save_permission_request);

                        DialogInterface.OnClickListener alertHandler = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery114544.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                            }
                        };

                        (new AlertDialog.Builder(this))
                                .setMessage(prompt)
                                .setPositiveButton(android.R.string.ok, alertHandler)
                                .setNegativeButton(android.R.string.cancel, alertHandler)
                                .create()
                                .show();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                }
                // Returns true even while the permission request is still pending, consuming the
                // menu selection.
                return true;
            // Group 2 is never added by the view holder; if it arrives, it is consumed without
            // action.
            case 2:
                break;
            case 3:
                // Share the selected photo
                if (!shareEnabled) {
                    break;
                }

                Intent shareIntent = null;
                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String photoPath = getPhotoPath(itemId);
                    if (photoPath != "") {
                        // The stream URI is the provider authority followed by the asset-relative
                        // photo path.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev637672.app706121.provider.FileAssetProvider/" + photoPath));
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }

        // Reached through the breaks for disabled actions and group 2, which are still reported as
        // handled.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array, which Android delivers when the request is interrupted,
                // is treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void openContentAt(int index) {
        try {
            Class<?> c = Class.forName("com.mivorio.dev637672.app706121.Gallery114544_Content");
            Intent intent = new Intent(this, c);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ContentLauncher.launch(this, intent);
        } catch (ClassNotFoundException cnf) {
            // Failed to load activity class
        }
    }

    @Override
    protected final boolean isDetailActivity() {
        return false;
    }
}

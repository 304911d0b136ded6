/*
 * Process-wide thumbnail store. loadThumbnail answers from an LruCache or schedules a decode on
 * AsyncTask's thread pool. The decoded drawable is then put in the cache and handed to the
 * callback inside one main-thread runnable. decodeThumbnail reads the asset twice, first for its
 * size and then for pixels subsampled to about one grid cell.
 */
package com.mivorio.dev637672.app706121;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's thumbnails: asset photos decoded off the main thread at the size of a grid cell and
 * kept in memory.
 */
public final class ImageCache {

    /**
     * Replaced rather than shared when a different application context asks, and guarded by
     * getInstance's class lock.
     */
    private static ImageCache instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The budget is an eighth of the heap limit in bytes, and sizeOf counts each bitmap's bytes.
     * Once their total passes the budget, the least recently used thumbnails are evicted.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        this.context = context;
    }

    /**
     * One cache for each application.
     */
    public static synchronized ImageCache getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new ImageCache(application);
        }
        return instance;
    }

    /**
     * Gives the cached thumbnail at once. Otherwise gives null, decodes the asset in the
     * background and hands the thumbnail to the callback, if any, on the main thread.
     */
    public BitmapDrawable loadThumbnail(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Two calls for the same path before the first decode ends each start a decode; the later
        // put replaces the earlier entry.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decodeThumbnail(assetPath);
                // A failed decode caches nothing and never calls back, so the next request for
                // that path tries again.
                if (drawable == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Caching comes before the callback, so by the time any callback runs,
                        // loadThumbnail for that path already returns at once.
                        cache.put(assetPath, drawable);
                        if (callback != null) {
                            callback.onImageLoaded(drawable);
                        }
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decodeThumbnail(String assetPath) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // A grid cell is a third of the screen's shorter side.
        int cellSize = Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled. The stream is
            // consumed, so decodeAsset opens the asset again for the real decode.
            decodeAsset(assetPath, options);
            options.inSampleSize = 1;
            // Doubles the sample size while the next halving still leaves both sides at least one
            // cell. For a 240px photo on a 320px screen, cellSize is 106: 120 passes, so the size
            // becomes 2; 60 fails, so the thumbnail is 120px.
            while (options.outWidth / (options.inSampleSize * 2) >= cellSize
                    && options.outHeight / (options.inSampleSize * 2) >= cellSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decodeAsset(assetPath, options);
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decodeAsset(String assetPath, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

}

/*
 * Per-request callback that pairs an ImageView with the asset path it was made for; ImageCache
 * calls it on the main thread.
 */
package com.mivorio.dev637672.app706121;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded thumbnail into its view, unless the view has been bound to another path since:
 * the view's tag holds the path that it waits on.
 */
public class ImageLoadCallback {

    private final ImageView imageView;
    private final String path;

    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as no longer waiting, so a later callback for the
            // same path leaves it alone.
            imageView.setTag(null);
        }
    }

}

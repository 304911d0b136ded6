/*
 * newInstance packs the path, title, caption and caption visibility into the arguments and hands
 * over an ImageCache directly. onCreateView reads them back, shows the photo through Glide with
 * the cached thumbnail as placeholder, and registers the photo for the activity's context menu.
 * showCaptions is the one path by which visibility changes, whether or not the view exists yet.
 */
package com.mivorio.dev637672.app706121;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo pager: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    /**
     * Kept in the arguments, so the state set before the view exists, or before a recreation, is
     * the one that the view shows.
     */
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    /**
     * This field is not in the arguments, so after recreation it is null until onCreateView
     * fetches the shared instance.
     */
    private ImageCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        // Kept so that showCaptions can reach the caption after creation; it is null until the
        // view exists.
        captionView = view.findViewById(R.id.photo_caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // No animation on first display, so a restored page starts in its stored state without a
        // fade.
        showCaptions(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        // A recreated fragment has no cache handed in, so it takes the app's.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The placeholder is either the cached thumbnail or null. On a miss, loadThumbnail starts
        // a decode with no callback, which only fills the cache for later pages.
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/" + assetPath))
                .placeholder(imageCache.loadThumbnail(assetPath, null))
                .into(photo);
        // Long-pressing the photo opens the hosting activity's context menu, where the share and
        // wallpaper items are offered.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    public void showCaptions(boolean show, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, show);
        if (captionView != null) {
            if (animate) {
                captionView.startAnimation(AnimationUtils.loadAnimation(captionView.getContext(),
                        show ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            captionView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

}

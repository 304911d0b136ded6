/*
 * Grid layout manager that, when attached to a RecyclerView, recomputes its column count from the
 * view's measured width. On tablets it picks the count whose column width best matches the screen
 * width divided by the requested count; otherwise it keeps the requested count. An unmeasured view
 * defers this to a one-shot global layout listener. The view is held weakly, set on attach and
 * cleared on detach.
 */
package com.mivorio.dev637672.app706121;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
    /**
     * Last count passed to setSpanCount; after attach this holds the computed count, so later
     * calculations start from it.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        //Remember the requested span count
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Must be set before calculateSpanCount, which returns the default while the reference is
        // empty.
        recyclerViewRef = new WeakReference<RecyclerView>(view);

        //Calculate "best" number of columns to use for screen size
        int spanCount = calculateSpanCount(this.spanCount);
        setSpanCount(spanCount);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Clearing makes later calculations fall back to the requested count and stops this
        // manager from referring to the detached view.
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Removes itself first so it runs once per registration, then applies the result to the
         * view's layout manager, which must be a GridLayoutManager for the cast to succeed.
         */
        @Override
        public final void onGlobalLayout() {
            //Save reference
            RecyclerView recyclerView = this.recyclerView;
            //Remove Self
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            //Calculate the span count
            GridLayoutManager gridLayoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
            int spanCount = calculateSpanCount(ColumnGridLayoutManager.this.spanCount);
            gridLayoutManager.setSpanCount(spanCount);
        }
    }

    protected final int calculateSpanCount(int defaultSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) return defaultSpanCount;
        //Width not measured yet so delay calculation
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver()
                   .addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
            return defaultSpanCount;
        }
        //Get Context
        Context context = recyclerView.getContext();
        //If Tablet
        if (ScreenHelper.isTablet(context)) {
            //Recycler View Width
            int recyclerViewWidth = recyclerView.getWidth();
            //Target column width
            int maxColumnWidth = ScreenHelper.getScreenWidth(context) / defaultSpanCount;
            //Find the span count whose column width is closest to the target width
            int spanCount = defaultSpanCount;
            int rangeMin = Integer.MAX_VALUE;
            int lastRange = rangeMin;
            // Tries counts from the default up to default + 8 and stops once the gap grows. For
            // example, screen 1200 and default 2 give target 600, and an 1800-wide view yields
            // gaps 300, 0 and 150 for 2, 3 and 4 columns, so 3 wins.
            for (int i = 0; i < 9; ++i) {
                int attSpans = defaultSpanCount + i;
                int childWidth = recyclerViewWidth / attSpans;
                int range = Math.abs(childWidth - maxColumnWidth);
                if (range < rangeMin) {
                    spanCount = attSpans;
                    rangeMin = range;
                } else if (range > lastRange) {
                    break;
                }
                lastRange = range;
            }
            //Return optimal spanCount
            return spanCount;
        }
        return defaultSpanCount;
    }

}

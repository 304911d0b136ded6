/*
 * RecyclerView that drops its adapter whenever it is detached from the window.
 */
package com.mivorio.dev637672.app706121;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet atts) {
        super(context, atts);
    }

    public DetachingRecyclerView(Context context, AttributeSet atts, int defaultStyle) {
        super(context, atts, defaultStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Runs after the superclass detach; passing true also removes and recycles the current
        // item views, leaving no adapter attached.
        super.onDetachedFromWindow();
        //Release the adapter when detached
        swapAdapter(null, true);
    }

}

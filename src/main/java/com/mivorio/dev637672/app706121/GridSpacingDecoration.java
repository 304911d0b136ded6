/*
 * Item decoration that pads every grid cell the same on all four sides, so neighbouring cells sit
 * one full spacing apart.
 */
package com.mivorio.dev637672.app706121;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves the given spacing, in dp, between the cells of a grid: half of it on each side of a cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        // The dp value is converted to pixels once, then halved and rounded. For example, 4dp at
        // density 2 is 8px, giving 4px on each side and 8px between cells; cells at the grid's
        // edge get only the half.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }

}

/*
 * Item decoration that converts a dp spacing to pixels once and pads every grid entry equally on
 * all four sides.
 */
package com.talnotro.wallpaperhd;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Spaces the grid's entries: half of the spacing on each side of every entry. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
    private final int halfSpacing;

    /** @param dp the spacing between two entries, in density-independent pixels */
    public GridSpacingDecoration(Context context, float dp)
    {
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        // Halving per entry makes neighbours add up to the full gap: 8 dp at density 2 is 16 px,
        // so each side gets 8 px and two adjacent entries sit 16 px apart, with 8 px at the outer
        // edges.
        halfSpacing = Math.round(pixels / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}

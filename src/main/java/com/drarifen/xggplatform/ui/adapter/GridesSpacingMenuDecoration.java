package com.drarifen.xggplatform.ui.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between the chips of a menu grid, none along its outer edges: space px between columns and
 * rowSpace px between rows. Without a span count the one of the GridLayoutManager is used.
 */
public class GridesSpacingMenuDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int rowSpace;
    private final int spanCount;

    public GridesSpacingMenuDecoration(int space) {
        this(space, space, 0);
    }

    public GridesSpacingMenuDecoration(int space, int rowSpace, int spanCount) {
        this.space = space;
        this.rowSpace = rowSpace;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spans = spanCount > 0 ? spanCount : ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spans;
        outRect.left = column * space / spans;
        outRect.right = space - (column + 1) * space / spans;
        outRect.top = position >= spans ? rowSpace : 0;
    }
}

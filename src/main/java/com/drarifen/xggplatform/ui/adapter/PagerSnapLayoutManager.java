/*
 * Makes a RecyclerView page like a pager. On attach it hooks a PagerSnapHelper to the view and
 * registers itself for child attach and detach events. Each scroll step is stored in mDrift, and
 * child detaches are reported as page releases with that direction. Settling to idle reports the
 * snapped page. With no listener set, every event is dropped.
 */
package com.drarifen.xggplatform.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A LinearLayoutManager that snaps one page at a time (PagerSnapHelper) and reports page events
 * to its OnViewPagerListener.
 */
public class PagerSnapLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mListener;
    /**
     * Last scroll step: positive when moving towards later pages.
     */
    private int mDrift;

    public PagerSnapLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Fires whenever an attach leaves exactly one child, which is the case for the first page
        // laid out.
        if (mListener != null && getChildCount() == 1) {
            mListener.onInitComplete();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (mListener != null) {
            // A zero step counts as forward; e.g. dy = 40 releases the earlier page with isNext
            // true, and dy = -40 gives false.
            mListener.onPageRelease(mDrift >= 0, getPosition(view));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null) {
            View snapView = mSnapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                // With 5 items, settling on position 4 gives isBottom true.
                mListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before super scrolls, so the detach callbacks fired during this scroll see its
        // direction.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}

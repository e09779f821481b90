// Stand-in for jwenfeng pulltorefresh's PullToRefreshLayout: a FrameLayout around one content view
// (a RecyclerView). Dragging down while the content is at its top, past the header height, calls
// refresh(); dragging up while it is at its end calls loadMore(). showView switches between the
// content (0) and a loading (1), empty (2) or error (3) message.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.util.DisplayUtil;

/**
 * Every move jumps straight to the new offset, so a release, finishRefresh and finishLoadMore snap
 * the content, header and footer back at once; the library animates them back into place.
 */
public class PullToRefreshLayout extends FrameLayout {

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private final int barHeight = DisplayUtil.dp2Px(60);
    private final int touchSlop;
    private BaseRefreshListener refreshListener;
    private View content;
    private TextView header, footer, status;
    private int state = IDLE;
    private float downY;
    private float offset;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        header = bar(Gravity.TOP);
        footer = bar(Gravity.BOTTOM);
        status = new TextView(getContext());
        status.setGravity(Gravity.CENTER);
        status.setTextColor(Color.GRAY);
        status.setVisibility(GONE);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        moveTo(0);
    }

    private TextView bar(int gravity) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.GRAY);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, gravity));
        return bar;
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        refreshListener = listener;
    }

    /** Shows the refreshing header and calls refresh() at once. */
    public void autoRefresh() {
        state = REFRESHING;
        header.setText("正在刷新...");
        moveTo(barHeight);
        if (refreshListener != null) {
            refreshListener.refresh();
        }
    }

    public void openRefresh() {
        autoRefresh();
    }

    public void finishRefresh() {
        if (state == REFRESHING || state == PULL_DOWN) {
            reset();
        }
    }

    public void finishLoadMore() {
        if (state == LOADING || state == PULL_UP) {
            reset();
        }
    }

    public void showView(int viewStatus) {
        String[] texts = {null, "加载中...", "暂无数据", "加载失败"};
        content.setVisibility(viewStatus == 0 ? VISIBLE : INVISIBLE);
        status.setVisibility(viewStatus == 0 ? GONE : VISIBLE);
        if (viewStatus > 0 && viewStatus < texts.length) {
            status.setText(texts[viewStatus]);
        }
    }

    private void reset() {
        state = IDLE;
        moveTo(0);
    }

    private void moveTo(float y) {
        offset = y;
        content.setTranslationY(y);
        status.setTranslationY(y);
        header.setTranslationY(y - barHeight);
        footer.setTranslationY(y + barHeight);
    }

    private boolean atTop() {
        return content.getVisibility() != VISIBLE || !content.canScrollVertically(-1);
    }

    private boolean atEnd() {
        return content.getVisibility() != VISIBLE || !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == REFRESHING || state == LOADING) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startDrag(ev.getY() - downY);
        }
        return false;
    }

    private boolean startDrag(float dy) {
        if (dy > touchSlop && atTop()) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && atEnd()) {
            state = PULL_UP;
        }
        return state == PULL_DOWN || state == PULL_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    startDrag(ev.getY() - downY);
                }
                float dy = (ev.getY() - downY) / 2;
                if (state == PULL_DOWN) {
                    moveTo(Math.max(0, dy));
                    header.setText(offset >= barHeight ? "释放刷新" : "下拉刷新");
                } else if (state == PULL_UP) {
                    moveTo(Math.min(0, dy));
                    footer.setText(-offset >= barHeight ? "释放加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN && offset >= barHeight) {
                    state = REFRESHING;
                    header.setText("正在刷新...");
                    moveTo(barHeight);
                    if (refreshListener != null) refreshListener.refresh();
                } else if (state == PULL_UP && -offset >= barHeight) {
                    state = LOADING;
                    footer.setText("正在加载...");
                    moveTo(-barHeight);
                    if (refreshListener != null) refreshListener.loadMore();
                } else if (state == PULL_DOWN || state == PULL_UP) {
                    reset();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}

// Stand-in for lemonjun pickerview's WheelView: a vertical wheel showing the adapter's items with
// the chosen one in the middle. Dragging moves it (snapping to the nearest item on release), a tap
// above or below the middle moves to the tapped item; the listener hears the new index.
package com.lemonjun.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lemonjun.pickerview.adapter.WheelAdapter;
import com.lemonjun.pickerview.listener.OnItemSelectedListener;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int current;
    private float offset;
    private float downY;
    private float itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        itemHeight = paint.getTextSize() * 2.2f;
        requestLayout();
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        offset = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurrentItem(int index) {
        current = index;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        paint.setColor(0xffd5d5d5);
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, paint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
        int n = count();
        if (n == 0) {
            return;
        }
        int shift = Math.round(offset / itemHeight);
        for (int k = shift - VISIBLE_ITEMS / 2 - 1; k <= shift + VISIBLE_ITEMS / 2 + 1; k++) {
            int index = current + k;
            if (cyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = center + k * itemHeight - offset;
            paint.setColor(Math.abs(y - center) < itemHeight / 2 ? 0xff2a2a2a : 0xffafafaf);
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f,
                    y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = count();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = downY - event.getY();
                if (!cyclic) {
                    offset = Math.max(-current * itemHeight, Math.min((n - 1 - current) * itemHeight, offset));
                }
                invalidate();
                return true;
            // A release snaps to the nearest item at once, with no fling or eased scroll; the
            // library's wheel keeps moving after a fling and glides into place.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = Math.abs(downY - event.getY()) < itemHeight / 4
                        ? event.getY() - getHeight() / 2f : offset;
                int steps = Math.round(moved / itemHeight);
                int index = current + steps;
                index = cyclic && n > 0 ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
                offset = 0;
                invalidate();
                if (index != current && n > 0) {
                    current = index;
                    if (listener != null) {
                        listener.onItemSelected(index);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}

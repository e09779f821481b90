// Stand-in for appyvet material rangebar's RangeBar: a horizontal bar of ticks from tickStart to
// tickEnd (step 1) with a left and a right pin. Dragging a pin moves it to the nearest tick; the
// pins show the text of OnRangeBarTextListener and each move is reported to
// OnRangeBarChangeListener with the two tick indices and their pin texts. The ticks run 1..100
// unless setTickEnd changes the end (the ranges the app's rows use).
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float tickStart = 1;
    private float tickEnd = 100;
    private int leftIndex;
    private int rightIndex;
    private boolean draggingLeft;
    private OnRangeBarTextListener textListener;
    private OnRangeBarChangeListener changeListener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        // attrs goes only to View, so layout attributes such as the tick range, colours and pin
        // settings are not read, unlike the library's RangeBar, which takes them from its styled
        // attributes.
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        rightIndex = getTickCount() - 1;
    }

    private int getTickCount() {
        return (int) (tickEnd - tickStart) + 1;
    }

    public float getTickEnd() {
        return tickEnd;
    }

    /** Sets the last tick value; the pins go back to the two ends. */
    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        leftIndex = 0;
        rightIndex = getTickCount() - 1;
        invalidate();
    }

    public void setPinTextListener(OnRangeBarTextListener listener) {
        textListener = listener;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        changeListener = listener;
    }

    private String pinText(int index) {
        return textListener != null ? textListener.getPinValue(this, index)
                : String.valueOf((int) (tickStart + index));
    }

    private float margin() {
        return 24 * density;
    }

    private float xOf(int index) {
        float width = getWidth() - 2 * margin();
        return margin() + (getTickCount() > 1 ? width * index / (getTickCount() - 1) : 0);
    }

    private int indexAt(float x) {
        float width = getWidth() - 2 * margin();
        int index = Math.round((x - margin()) / width * (getTickCount() - 1));
        return Math.max(0, Math.min(getTickCount() - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (64 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.7f;
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xffcccccc);
        canvas.drawLine(margin(), y, getWidth() - margin(), y, paint);
        paint.setColor(0xff0099cc);
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        for (int index : new int[]{leftIndex, rightIndex}) {
            canvas.drawCircle(xOf(index), y, 8 * density, paint);
            canvas.drawText(pinText(index), xOf(index), y - 16 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = indexAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(index - leftIndex) < Math.abs(index - rightIndex)
                        || (index == leftIndex && index == rightIndex && index == 0);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int left = draggingLeft ? Math.min(index, rightIndex) : leftIndex;
                int right = draggingLeft ? rightIndex : Math.max(index, leftIndex);
                if (left != leftIndex || right != rightIndex) {
                    leftIndex = left;
                    rightIndex = right;
                    invalidate();
                    if (changeListener != null) {
                        changeListener.onRangeChangeListener(this, leftIndex, rightIndex,
                                pinText(leftIndex), pinText(rightIndex));
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    public interface OnRangeBarTextListener {
        String getPinValue(RangeBar rangeBar, int tickIndex);
    }
}

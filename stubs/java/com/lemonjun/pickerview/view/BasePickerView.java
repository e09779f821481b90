// Stand-in for lemonjun pickerview's view.BasePickerView: a panel shown over the Activity's content
// (a dimmed overlay with contentContainer at the bottom). Subclasses put their views into
// contentContainer; a touch on the overlay dismisses it when cancelable.
package com.lemonjun.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lemonjun.pickerview.lib.WheelView;

public abstract class BasePickerView {

    private final Context mContext;
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    protected ViewGroup contentContainer;
    protected Button btnSubmit;
    protected Button btnCancel;
    private boolean cancelable;
    private boolean showing;

    public BasePickerView(Context context) {
        mContext = context;
        decorView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && cancelable) {
                    dismiss();
                }
                return true;
            }
        });
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    /**
     * show and dismiss add and remove the overlay at once; the library slides the panel in from
     * the bottom and out again, removing the overlay only when the exit animation ends.
     */
    public void show() {
        if (!showing) {
            showing = true;
            decorView.addView(rootView);
        }
    }

    public void dismiss() {
        if (showing) {
            showing = false;
            decorView.removeView(rootView);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /** True when the device shows on-screen navigation keys (the real display is larger). */
    protected boolean hasSoftKeys(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        display.getMetrics(shown);
        return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels;
    }

    public abstract void setCustomFont(Typeface typeface);

    /** Fills contentContainer with a cancel / confirm bar over count wheels side by side. */
    protected WheelView[] initWheels(int count) {
        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(mContext);
        bar.setBackgroundColor(0xfff5f5f5);
        btnCancel = new Button(mContext);
        btnCancel.setText("取消");
        btnCancel.setBackgroundColor(Color.TRANSPARENT);
        btnSubmit = new Button(mContext);
        btnSubmit.setText("确定");
        btnSubmit.setBackgroundColor(Color.TRANSPARENT);
        bar.addView(btnCancel);
        bar.addView(new View(mContext), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(btnSubmit);
        panel.addView(bar);
        LinearLayout row = new LinearLayout(mContext);
        WheelView[] wheels = new WheelView[count];
        for (int i = 0; i < count; i++) {
            wheels[i] = new WheelView(mContext);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(row);
        contentContainer.addView(panel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return wheels;
    }
}

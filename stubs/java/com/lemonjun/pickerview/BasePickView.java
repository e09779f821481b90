// Stand-in for lemonjun pickerview's BasePickView: a BasePickerView showing a given layout, with
// click listeners set on its views by id.
package com.lemonjun.pickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import com.lemonjun.pickerview.view.BasePickerView;

public class BasePickView extends BasePickerView {

    public BasePickView(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, contentContainer);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    @Override
    public void setCustomFont(Typeface typeface) {
    }
}

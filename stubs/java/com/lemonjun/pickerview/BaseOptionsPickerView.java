// Stand-in for lemonjun pickerview's BaseOptionsPickerView: a one-wheel options picker; confirm
// reports the chosen index as options1 (option2 and options3 are 0).
package com.lemonjun.pickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.lemonjun.pickerview.adapter.ArrayWheelAdapter;
import com.lemonjun.pickerview.lib.WheelView;
import com.lemonjun.pickerview.view.BasePickerView;

import java.util.List;

public class BaseOptionsPickerView<T> extends BasePickerView {

    private final WheelView wheel;
    private OnOptionsSelectListener listener;

    public BaseOptionsPickerView(Context context) {
        super(context);
        wheel = initWheels(1)[0];
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0);
                }
                dismiss();
            }
        });
    }

    public void setPicker(List<T> options1Items) {
        wheel.setAdapter(new ArrayWheelAdapter<>(options1Items));
        wheel.setCurrentItem(0);
    }

    public void setCyclic(boolean cyclic) {
        wheel.setCyclic(cyclic);
    }

    public void setTextSize(int size) {
        wheel.setTextSize(size);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCustomFont(Typeface typeface) {
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}

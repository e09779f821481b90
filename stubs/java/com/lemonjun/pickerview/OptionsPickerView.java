// Stand-in for lemonjun pickerview's OptionsPickerView: a three-wheel options picker. Linked, the
// second and third wheels show the children of the first / second choice; unlinked, they show the
// first list of each level. Confirm reports the three indices.
package com.lemonjun.pickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.lemonjun.pickerview.adapter.ArrayWheelAdapter;
import com.lemonjun.pickerview.lib.WheelView;
import com.lemonjun.pickerview.listener.OnItemSelectedListener;
import com.lemonjun.pickerview.view.BasePickerView;

import java.util.ArrayList;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView[] wheels;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        wheels = initWheels(3);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(),
                            wheels[2].getCurrentItem());
                }
                dismiss();
            }
        });
    }

    /**
     * This stub always reads index 0 of the second and third levels, so both nested lists must be
     * present and non-empty; the library accepts null for them and hides the unused wheels.
     */
    public void setPicker(ArrayList<T> options1Items, final ArrayList<ArrayList<T>> options2Items,
                          final ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        wheels[0].setAdapter(new ArrayWheelAdapter<>(options1Items));
        wheels[1].setAdapter(new ArrayWheelAdapter<>(options2Items.get(0)));
        wheels[2].setAdapter(new ArrayWheelAdapter<>(options3Items.get(0).get(0)));
        if (!linkage) {
            return;
        }
        wheels[0].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                wheels[1].setAdapter(new ArrayWheelAdapter<>(options2Items.get(index)));
                wheels[2].setAdapter(new ArrayWheelAdapter<>(options3Items.get(index).get(0)));
            }
        });
        wheels[1].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                wheels[2].setAdapter(new ArrayWheelAdapter<>(options3Items.get(wheels[0].getCurrentItem()).get(index)));
            }
        });
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setTextSize(int size) {
        for (WheelView wheel : wheels) {
            wheel.setTextSize(size);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCustomFont(Typeface typeface) {
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }
}

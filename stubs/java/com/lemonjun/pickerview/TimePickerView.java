// Stand-in for lemonjun pickerview's TimePickerView: year / month / day wheels starting at today;
// confirm reports the chosen day (at 00:00) as a Date.
package com.lemonjun.pickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.lemonjun.pickerview.adapter.ArrayWheelAdapter;
import com.lemonjun.pickerview.lib.WheelView;
import com.lemonjun.pickerview.listener.OnItemSelectedListener;
import com.lemonjun.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {

    public enum Type { YEAR_MONTH_DAY }

    private static final int START_YEAR = 1900, END_YEAR = 2100;

    private final WheelView year, month, day;
    private OnTimeSelectListener listener;

    /**
     * The type argument is ignored, so every instance gets year, month and day wheels; the library
     * chooses which columns to show from the type.
     */
    public TimePickerView(Context context, Type type) {
        super(context);
        WheelView[] wheels = initWheels(3);
        year = wheels[0];
        month = wheels[1];
        day = wheels[2];
        Calendar today = Calendar.getInstance();
        year.setAdapter(new ArrayWheelAdapter<>(numbers(START_YEAR, END_YEAR, "年")));
        year.setCurrentItem(today.get(Calendar.YEAR) - START_YEAR);
        month.setAdapter(new ArrayWheelAdapter<>(numbers(1, 12, "月")));
        month.setCurrentItem(today.get(Calendar.MONTH));
        fillDays();
        day.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
        OnItemSelectedListener monthChanged = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int chosen = day.getCurrentItem();
                int days = fillDays();
                day.setCurrentItem(Math.min(chosen, days - 1));
            }
        };
        year.setOnItemSelectedListener(monthChanged);
        month.setOnItemSelectedListener(monthChanged);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1);
                    listener.onTimeSelect(c.getTime());
                }
                dismiss();
            }
        });
    }

    private int fillDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setAdapter(new ArrayWheelAdapter<>(numbers(1, days, "日")));
        return days;
    }

    private static List<String> numbers(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }

    public void setCyclic(boolean cyclic) {
        year.setCyclic(cyclic);
        month.setCyclic(cyclic);
        day.setCyclic(cyclic);
    }

    public void setTextSize(int size) {
        year.setTextSize(size);
        month.setTextSize(size);
        day.setTextSize(size);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCustomFont(Typeface typeface) {
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}

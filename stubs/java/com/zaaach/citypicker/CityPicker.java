// Stand-in for zaaach citypicker's CityPicker: a full-screen dialog listing the located city, the
// hot cities and a short list of major cities. A tap on a city calls onPick and closes it; with no
// located city it shows "locating" and calls onLocate, and locateComplete(city, 132) fills it in
// (any other state shows a failure that retries onLocate when tapped).
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {

    private static final int LOCATE_SUCCESS = 132;
    private static final City[] ALL_CITIES = {
            new City("北京", "北京", "101010100"), new City("上海", "上海", "101020100"),
            new City("天津", "天津", "101030100"), new City("重庆", "重庆", "101040100"),
            new City("广州", "广东", "101280101"), new City("深圳", "广东", "101280601"),
            new City("杭州", "浙江", "101210101"), new City("南京", "江苏", "101190101"),
            new City("苏州", "江苏", "101190401"), new City("武汉", "湖北", "101200101"),
            new City("成都", "四川", "101270101"), new City("西安", "陕西", "101110101"),
            new City("长沙", "湖南", "101250101"), new City("郑州", "河南", "101180101"),
    };

    /** The picker currently on screen, which locateComplete updates. */
    private static CityPicker showing;

    private final FragmentActivity activity;
    private boolean animation;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener listener;
    private Dialog dialog;
    private TextView locatedView;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        animation = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> cities) {
        hotCities = cities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        TextView cancel = row(list, "取消", false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        row(list, "当前定位", true);
        locatedView = row(list, "", false);
        int position = 0;
        addCity(locatedView, locatedCity, position++);
        row(list, "热门城市", true);
        for (HotCity city : hotCities) {
            addCity(row(list, "", false), city, position++);
        }
        row(list, "全部城市", true);
        for (City city : ALL_CITIES) {
            addCity(row(list, "", false), city, position++);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        dialog.setContentView(scroll);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) listener.onCancel();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (showing == CityPicker.this) showing = null;
            }
        });
        showing = this;
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (animation) {
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        if (locatedCity == null) {
            locatedView.setText("正在定位...");
            if (listener != null) listener.onLocate();
        }
    }

    public void locateComplete(LocatedCity city, int state) {
        CityPicker picker = showing;
        if (picker == null) {
            return;
        }
        if (state == LOCATE_SUCCESS) {
            picker.locatedCity = city;
            picker.addCity(picker.locatedView, city, 0);
        } else {
            picker.locatedView.setText("定位失败，点击重试");
            picker.locatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setOnClickListener(null);
                    ((TextView) v).setText("正在定位...");
                    if (picker.listener != null) picker.listener.onLocate();
                }
            });
        }
    }

    private void addCity(TextView view, final City city, final int position) {
        if (city == null) {
            return;
        }
        view.setText(city.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onPick(position, city);
            }
        });
    }

    private TextView row(LinearLayout list, String text, boolean header) {
        TextView view = new TextView(activity);
        view.setText(text);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(header ? 13 : 16);
        view.setTextColor(header ? Color.GRAY : Color.BLACK);
        if (header) view.setBackgroundColor(0xfff5f5f5);
        list.addView(view);
        return view;
    }
}

package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.CityTable;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's Inputtips: instead of AMap's servers, the keyword is matched against the
 * built-in city table (CityTable) by place name, address or city; places in the query's city come
 * first. The list arrives on the main thread.
 */
public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        String k = query.getKeyword();
        List<Tip> tips = new ArrayList<>();
        for (CityTable.City c : CityTable.CITIES) {
            if (!c.name.contains(k) && !c.address.contains(k) && !c.city.contains(k)) continue;
            String district = c.province.equals(c.city) ? c.city + c.district : c.province + c.city + c.district;
            Tip tip = new Tip(c.name, c.address, district, c.adcode, new LatLonPoint(c.lat, c.lng));
            if (query.getCity() != null && c.city.startsWith(query.getCity())) tips.add(0, tip);
            else tips.add(tip);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS));
    }
}

package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for AMap's location and search services (not a class of AMap itself): a small
 * built-in table of big Chinese cities that replaces AMap's servers for location, reverse geocoding
 * and input tips, plus the device position, read from the System properties {@code xgg.lat} and
 * {@code xgg.lng} (default: People's Square, Shanghai).
 */
public final class CityTable {
    public static final class City {
        public final String name, province, city, district, address, cityCode, adcode;
        public final double lat, lng;

        City(String name, String province, String city, String district, String address,
             String cityCode, String adcode, double lat, double lng) {
            this.name = name; this.province = province; this.city = city; this.district = district;
            this.address = address; this.cityCode = cityCode; this.adcode = adcode; this.lat = lat; this.lng = lng;
        }
    }

    public static final List<City> CITIES = new ArrayList<>();

    static {
        CITIES.add(new City("天安门广场", "北京市", "北京市", "东城区", "北京市东城区东长安街天安门广场", "010", "110101", 39.903179, 116.397755));
        CITIES.add(new City("人民广场", "上海市", "上海市", "黄浦区", "上海市黄浦区人民大道120号人民广场", "021", "310101", 31.230416, 121.473701));
        CITIES.add(new City("广州市政府", "广东省", "广州市", "越秀区", "广东省广州市越秀区府前路1号", "020", "440104", 23.129110, 113.264385));
        CITIES.add(new City("深圳市民中心", "广东省", "深圳市", "福田区", "广东省深圳市福田区福中三路市民中心", "0755", "440304", 22.543096, 114.057865));
        CITIES.add(new City("东莞市政府", "广东省", "东莞市", "南城街道", "广东省东莞市南城街道鸿福路99号", "0769", "441900", 23.020536, 113.751765));
        CITIES.add(new City("西湖", "浙江省", "杭州市", "西湖区", "浙江省杭州市西湖区龙井路1号西湖", "0571", "330106", 30.259244, 120.130630));
        CITIES.add(new City("新街口", "江苏省", "南京市", "玄武区", "江苏省南京市玄武区中山路新街口", "025", "320102", 32.041544, 118.784309));
        CITIES.add(new City("江汉路步行街", "湖北省", "武汉市", "江汉区", "湖北省武汉市江汉区江汉路步行街", "027", "420103", 30.580095, 114.291723));
        CITIES.add(new City("天府广场", "四川省", "成都市", "青羊区", "四川省成都市青羊区人民南路一段86号天府广场", "028", "510105", 30.657420, 104.065861));
        CITIES.add(new City("解放碑", "重庆市", "重庆市", "渝中区", "重庆市渝中区民族路177号解放碑", "023", "500103", 29.557141, 106.577011));
        CITIES.add(new City("钟楼", "陕西省", "西安市", "碑林区", "陕西省西安市碑林区东大街钟楼", "029", "610103", 34.261033, 108.942478));
    }

    private CityTable() {}

    /** The device position from the settings xgg.lat / xgg.lng. */
    public static double[] here() {
        return new double[]{Double.parseDouble(System.getProperty("xgg.lat", "31.230416")),
                Double.parseDouble(System.getProperty("xgg.lng", "121.473701"))};
    }

    public static City nearest(double lat, double lng) {
        City best = null;
        for (City c : CITIES)
            if (best == null || distance(lat, lng, c.lat, c.lng) < distance(lat, lng, best.lat, best.lng)) best = c;
        return best;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}

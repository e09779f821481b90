/*
 * Opens a driving route in the Gaode or Baidu map app. Each open builds a URI from the start and
 * destination coordinates and names, then sends ACTION_VIEW restricted to that app's package.
 * Because of that restriction, startActivity finds no target when the app is missing, which is why
 * the isGdMapInstalled and isBaiduMapInstalled checks exist to be called first. The installed
 * check asks the App instance's PackageManager rather than the caller's context.
 */
package com.drarifen.xggplatform.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.drarifen.xggplatform.base.App;

/**
 * Hands a route over to an installed navigation app (Gaode or Baidu) by its URI scheme.
 */
public class MapNaviUtils {
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";

    /**
     * 检查应用是否安装：the package manager knows the package.
     */
    private static boolean isInstalled(String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that exception is what turns into false.
        try {
            App.getInstence().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    /**
     * 打开高德地图导航（驾车）。A null start name leaves the start unnamed.
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        // Coordinates are appended as Java prints doubles. For example, slat 23.02 and a null
        // sname give "&slat=23.02" and "&sname=" followed by an empty value.
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + slat + "&slon=" + slon + "&sname=" + Uri.encode(sname == null ? "" : sname)
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname)
                + "&dev=0&t=0";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(PN_GAODE_MAP);
        // NEW_TASK lets a context that is not an Activity, such as the application, start the map
        // app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开百度地图导航（驾车），坐标按高德（gcj02）坐标传入。A null start name leaves the start unnamed.
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        // The coordinates stay in gcj02 and coord_type says so, so callers pass the same values to
        // both apps. For example, the origin becomes "origin=name:|latlng:23.02,113.75" when the
        // start name is null.
        String uri = "baidumap://map/direction?origin=name:" + Uri.encode(sname == null ? "" : sname)
                + "|latlng:" + slat + "," + slon
                + "&destination=name:" + Uri.encode(dname) + "|latlng:" + dlat + "," + dlon
                + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(PN_BAIDU_MAP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

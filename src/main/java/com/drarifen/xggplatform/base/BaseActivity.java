/*
 * Base screen that subclasses extend by supplying a layout and an init step. They inherit
 * navigation helpers, a loading dialog, a delete prompt, runtime-permission requests and a single
 * location fix. Permission requests store their request code and listener in fields that
 * onRequestPermissionsResult reads later, so only the most recent request gets an answer. The
 * location helper creates a new client on each call and hands the outcome to the given
 * OnLocationCall.
 */
package com.drarifen.xggplatform.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Desc   基类Activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 当前Activity
     */
    protected Context mContext;
    /**
     * 根View：getLayout() 布局的根
     */
    protected View rootView;
    /**
     * The state onCreate got, for views such as MapView that init() starts.
     */
    protected Bundle savedInstanceState;
    /**
     * 加载对话框
     */
    private ProgressDialog progressDialog;
    /**
     * 权限申请的请求码和回调
     */
    private int mRequestCode;
    /**
     * Only one request is tracked at a time; a new performRequestPermissions call replaces the
     * code and listener of any pending one.
     */
    private PermissionsResultListener mListener;

    /**
     * setContentView(getLayout()), then initPresenter(), then init(); the activity is kept in
     * AppManager until onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        this.savedInstanceState = savedInstanceState;
        // Added before the layout is built; the removal in onDestroy must stay paired with this
        // line, or AppManager would keep finished activities.
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayout());
        // android.R.id.content is the frame that setContentView fills, and its first child is the
        // inflated root of getLayout().
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        //初始化MVP presenter
        initPresenter();
        // Runs after initPresenter(), so a subclass can already use its presenter inside init().
        init();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy(), matching the add in onCreate.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void startToActivity(Class<?> clas) {
        startActivity(new Intent(this, clas));
    }

    public void startToActivity(Class<?> clas, Bundle bundle) {
        Intent intent = new Intent(this, clas);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startToActivity(Class<?> clas, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clas);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public void startToActivity(Class<?> clas, int requestCode) {
        startActivityForResult(new Intent(this, clas), requestCode);
    }

    public void showProgressDialog(Context context, String message) {
        // Built once with the first context passed; later calls only change the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        // Not cancelable, so the back key cannot close it; only dismissProgressDialog or the timer
        // below can.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Closes the dialog after 6 s even if the caller never does.
        new Handler().postDelayed(this::dismissProgressDialog, 6000);
    }

    /**
     * Returns true only if a showing dialog was actually dismissed.
     */
    public Boolean dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除确认框：确定 runs the listener, 取消 only closes the dialog.
     */
    public void showDelItem(DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage("确定删除吗?")
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 申请权限：all already granted calls onPermissionGranted at once; otherwise the system asks
     * (after desc, when non-empty, if the user refused before) and the answer comes back through
     * onRequestPermissionsResult.
     */
    public void performRequestPermissions(String desc, final String[] permissions, final int requestCode, PermissionsResultListener listener) {
        // Stored before any check, because the dialog buttons and onRequestPermissionsResult read
        // them later.
        mRequestCode = requestCode;
        mListener = listener;
        boolean granted = true;
        boolean rationale = false;
        // Example: with one permission already granted and another refused before, granted ends
        // false and rationale true, so the explanation dialog appears when desc is non-empty.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // Rationale is asked only for missing permissions and becomes true if any one of
                // them needs it.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }
        if (granted) {
            listener.onPermissionGranted();
        } else if (rationale && !TextUtils.isEmpty(desc)) {
            // The system prompt starts only after the user accepts this dialog; 取消 reports a
            // denial without asking the system.
            new AlertDialog.Builder(this)
                    .setMessage(desc)
                    .setPositiveButton("确定", (dialog, which) -> ActivityCompat.requestPermissions(this, permissions, requestCode))
                    .setNegativeButton("取消", (dialog, which) -> mListener.onPermissionDenied())
                    .show();
        } else {
            // Also reached when a rationale is due but desc is empty.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers for other request codes, or arriving before any listener was set, are ignored.
        if (requestCode != mRequestCode || mListener == null) {
            return;
        }
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // denied.
        boolean granted = grantResults.length > 0;
        // Granted only if every entry is PERMISSION_GRANTED, e.g. [GRANTED, DENIED] gives false.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mListener.onPermissionGranted();
        } else {
            mListener.onPermissionDenied();
        }
    }

    /**
     * 重新定位：one fix with its address; errorCode 0 goes to onCall, any other to onError.
     */
    public void reLocation(final OnLocationCall call) {
        // Built with the application context, so the client does not hold a reference to this
        // activity.
        final AMapLocationClient client = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Once-location mode makes the client report a single fix, and the listener stops the
        // client after that report.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Stopped before the result is handled, so no further updates reach call.
                client.stopLocation();
                // AMap signals success with error code 0; any other code comes with a reason from
                // getErrorInfo().
                if (location.getErrorCode() == 0) {
                    call.onCall(location);
                } else {
                    call.onError(location.getErrorCode(), location.getErrorInfo());
                }
            }
        });
        client.startLocation();
    }

    /**
     * 得到布局
     */
    protected abstract int getLayout();

    /**
     * 初始化ui
     */
    protected abstract void init();

    /**
     * 初始化MVP presenter
     */
    protected void initPresenter() {
    }
}

/*
 * Base fragment that inflates the subclass's layout and passes the root view first to
 * initPresenter in onCreateView, then to init in onViewCreated, so a presenter exists before the
 * UI is set up. It turns ViewPager visibility hints into onFragmentVisibleChange calls. Two flags,
 * reset in onCreate, keep the first visible call from firing twice. It also offers shortcuts for
 * starting activities and one reusable spinner dialog that closes itself after six seconds.
 */
package com.drarifen.xggplatform.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Desc   基类Fragment
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 根View
     */
    protected View rootView;
    /**
     * 是否对用户可见
     */
    private boolean isFragmentVisible;
    /**
     * 记录是否已经创建了，防止重复加载的
     */
    private boolean hasVreateView;
    /**
     * 加载对话框
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets both flags each time the fragment is created, so a recreated fragment runs the
        // first-visible check again.
        initVariable();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayout(), container, false);
        //初始化MVP presenter
        initPresenter(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init(view);
        //可见，并且没有加载过
        if (!hasVreateView && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }
    }

    public void startToActivity(Class<?> clas) {
        startActivity(new Intent(getActivity(), clas));
    }

    public void startToActivity(Class<?> clas, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clas);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startToActivity(Class<?> clas, int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clas);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public void startToActivity(Class<?> clas, int requestCode) {
        startActivityForResult(new Intent(getActivity(), clas), requestCode);
    }


    public void showProgressDialog(Context context, String message) {
        // One dialog is kept; on later calls the context passed in is ignored and only the message
        // changes.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        // Not cancelable, so the back key cannot close it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Closes the dialog after 6000 ms even if the caller never dismisses it; if it is already
        // closed, this call just returns false.
        new Handler().postDelayed(this::dismissProgressDialog, 6000);
    }

    /**
     * Returns true only when it closed a dialog that was showing.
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
     * 与ViewPager联用
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onCreateView are ignored; onViewCreated then decides the first
        // visible call.
        if (rootView == null) {
            return;
        }
        // Marks the hint path as active, so onViewCreated will not fire a second visible call.
        hasVreateView = true;
        if (isVisibleToUser) {
            // Every true hint fires the callback, even if the fragment was already visible.
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        // A false hint calls back only if the fragment was visible, so a page never shown never
        // gets false.
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    /**
     * 对用户可见状态改变时回调
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /**
     * 初始化状态变量
     */
    private void initVariable() {
        hasVreateView = false;
        isFragmentVisible = false;
    }

    /**
     * 得到布局
     */
    protected abstract int getLayout();

    /**
     * 初始化ui
     */
    protected abstract void init(View view);

    /**
     * 初始化MVP presenter
     */
    protected void initPresenter(View view) {
    }
}

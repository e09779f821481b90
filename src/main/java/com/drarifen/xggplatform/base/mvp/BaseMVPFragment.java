/*
 * Fragment base that, during onCreateView, takes the subclass's presenter and attaches this
 * fragment as its view.
 */
package com.drarifen.xggplatform.base.mvp;

import android.view.View;

import com.drarifen.xggplatform.base.BaseFragment;

public abstract class BaseMVPFragment<P extends BasePresenter> extends BaseFragment {


    public P mPresenter;


    @Override
    protected void initPresenter(View view) {
        mPresenter = getPresenter();
        // A null presenter is allowed and leaves no view attached.
        if (mPresenter != null) {
            mPresenter.setView(this);
        }
    }


    protected abstract P getPresenter();
}

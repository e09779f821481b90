/*
 * Presenter base holding its view; setView stores the view, then calls onAttached.
 */
package com.drarifen.xggplatform.base.mvp;

public abstract class BasePresenter<V> {

    /**
     * Network error text that subclasses can show.
     */
    public String NET_NO = "网络错误,请检查您的网络";

    protected V mView;

    //设置View，并向图层P添加View层的引用
    public void setView(V mView) {
        this.mView = mView;
        onAttached();
    }

    //在这里进行一些使用V的层的方法
    public abstract void onAttached();


}

/*
 * Activity base that attaches an MVP presenter when BaseActivity calls initPresenter. If the
 * activity implements BaseView and its direct superclass carries type arguments, it stores the
 * subclass's getPresenter result and sets this activity as its view.
 */
package com.drarifen.xggplatform.base.mvp;

import com.drarifen.xggplatform.base.BaseActivity;

import java.lang.reflect.ParameterizedType;

public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity {

    /**
     * Stays null unless initPresenter's checks pass and getPresenter returns a presenter.
     */
    public P mPresenter;

    /**
     * A class one level further down passes the generic check only if its own direct superclass is
     * declared with type arguments.
     */
    @Override
    protected void initPresenter() {
        //先实现类型检测
        if (this instanceof BaseView) {
            //如果该View符合基本类型（不知道怎么实现泛型类型检测，哪位有办法请指教）
            //寻找类型实现类
            if (getClass().getGenericSuperclass() instanceof ParameterizedType &&
                    ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments().length > 0) {
                //获取该View类型实现类
                Class mPresenterClass = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                //在mPresenter中设置View
                mPresenter = getPresenter();
                if (mPresenter != null) {
                    // setView also triggers the presenter's onAttached.
                    mPresenter.setView(BaseMVPActivity.this);
                }
            }
        }
    }

    protected abstract P getPresenter();
}

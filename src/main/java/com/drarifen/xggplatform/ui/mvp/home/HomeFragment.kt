/*
 * Hosts the home tab and fills its container with a company or user home fragment, depending on
 * the app-wide user type. init picks one child and replaces whatever is in R.id.container.
 * commitNow applies the transaction synchronously, so the child is in place when init returns. The
 * status and error callbacks do nothing here.
 */
package com.drarifen.xggplatform.ui.mvp.home

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.mvp.home.comany.HomeCompanyFragment
import com.drarifen.xggplatform.ui.mvp.home.user.HomeUserFragment

class HomeFragment : BaseMVPFragment<HomePresenter>(), HomeContract.View {

    override fun showSatus(s: StatusError?, text: String?) {
    }

    override fun showError(text: String?) {
    }


    override fun init(v: android.view.View?) {
        // Any user type other than TOCOMPANY gets the user home.
        if (App.getInstence().userType == STARTUS.TOCOMPANY) {
            childFragmentManager.beginTransaction()
                    .replace(R.id.container, HomeCompanyFragment.newInstance())
                    .commitNow()
        } else {
            childFragmentManager.beginTransaction()
                    .replace(R.id.container, HomeUserFragment.newInstance())
                    .commitNow()
        }
    }

    override fun getPresenter() = HomePresenter()
    override fun getLayout() = R.layout.layout_home

}

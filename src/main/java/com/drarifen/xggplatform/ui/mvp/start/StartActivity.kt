/*
 * Sends the user to the right first screen at launch. If LitePal holds any LoginUserData row, the
 * first row is loaded and stored on the App instance along with a user type taken from it, and
 * MainActivity opens. With no stored row, LoginActivity opens instead.
 */
package com.drarifen.xggplatform.ui.mvp.start

import android.util.Log

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.LoginUserData
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.mvp.MainActivity

import org.litepal.LitePal

class StartActivity : BaseMVPActivity<StartPrsenter>(), StartContract.View {

    override fun getLayout(): Int {
        return R.layout.layout_start
    }

    override fun getPresenter(): StartPrsenter {
        return StartPrsenter()
    }

    override fun init() {
        // Checking the row count first means findFirst runs only when there is at least one stored
        // record to return.
        if (LitePal.count(LoginUserData::class.java) > 0) {
            var userData = LitePal.findFirst(LoginUserData::class.java)
            Log.e("TT userData", userData.toString())
            App.getInstence().setUserData(userData)
            // Only user_or_other equal to 2 selects the company type; every other value, such as 0
            // or 1, selects the user type.
            if (userData.user_or_other == 2) {
                App.getInstence().setUserType(STARTUS.TOCOMPANY)
            } else {
                App.getInstence().setUserType(STARTUS.TOUSER)
            }
            startToActivity(MainActivity::class.java)
        } else {
            startToActivity(LoginActivity::class.java)
        }
    }

    override fun showSatus(s: StatusError?, text: String?) {

    }

    override fun showError(text: String?) {

    }

}

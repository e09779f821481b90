/*
 * Binds a phone number through an SMS code. Tapping the code button starts a visible countdown and
 * asks the presenter for an SMS. The key from that reply is kept and sent with the phone number
 * and code on login. The login result decides whether the user goes to identity selection or to
 * the main screen. Every edit re-runs a silent check that only restyles the login button. The
 * countdown runs on a Handler, and its callbacks are removed in onDestroy.
 */
package com.drarifen.xggplatform.ui.mvp.start.login

import android.os.Handler
import android.support.design.widget.Snackbar
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.LoginUserData
import com.drarifen.xggplatform.bean.SMSData
import com.drarifen.xggplatform.ui.mvp.start.LoginActivity
import com.drarifen.xggplatform.ui.mvp.start.LoginContract
import com.drarifen.xggplatform.ui.mvp.start.LoginPrsenter
import com.drarifen.xggplatform.ui.mvp.start.SelectActivity
import com.drarifen.xggplatform.utils.VerificationUtils

import com.drarifen.xggplatform.ui.mvp.MainActivity

import kotlinx.android.synthetic.main.layout_phone.*

class PhoneActivity : BaseMVPActivity<LoginPrsenter>(), LoginContract.View,
        View.OnClickListener, TextWatcher {

    // Seconds left in the countdown. 60 means idle, and onClick ignores code-button taps whenever
    // time holds any other value.
    var time = 60
    // Holds the key from the SMS reply. It stays empty until showSMS runs and is passed to
    // loginOrRegister.
    var key = ""
    var handler = Handler()

    // Each tick shows time, reposts itself one second later, then decrements. Starting from 60 it
    // shows "60S" down to "0S", 61 ticks. When time reaches -1 it resets to 60 and restores the
    // button's label and background, so taps work again.
    var countdown = object : Runnable {
        override fun run() {
            if (time >= 0) {
                verificationCode.text = "${time}S"
                verificationCode.setBackgroundResource(R.drawable.xml_verification_bg)
                handler.postDelayed(this, 1000)
                time--
            } else {
                time = 60
                verificationCode.setText(R.string.get_verification)
                verificationCode.setBackgroundResource(R.drawable.xml_verification)
            }
        }
    }

    override fun showSMS(data: SMSData) {
        key = data.key
    }

    // A type of "login" leads to SelectActivity to choose an identity; any other type opens
    // MainActivity directly.
    override fun showUserData(data: LoginUserData) {
        if (data.type == "login") {
            startToActivity(SelectActivity::class.java)
        } else {
            startToActivity(MainActivity::class.java)
        }
    }

    // Both input fields share this watcher, so every edit in either field re-validates without a
    // snackbar.
    override fun afterTextChanged(s: Editable?) {
        verify(LoginActivity.VERIFY_STATUS.NO_SNACKBAR)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun getPresenter(): LoginPrsenter {
        return LoginPrsenter()
    }

    override fun getLayout(): Int {
        return R.layout.layout_phone
    }

    override fun showSatus(s: StatusError?, text: String?) {
        // Closes the progress dialog opened when login was tapped.
        dismissProgressDialog()
    }

    override fun showError(text: String?) {
        TODO("not implemented")
    }

    override fun init() {
        toolsBar.title = resources.getString(R.string.binding_phone)
        setSupportActionBar(toolsBar)
        agreement.text = Html.fromHtml("绑定即表示你同意<font color='#fd8f00'>《探儿招聘用户协议》</font>")
        verificationCode.setOnClickListener(this)
        login.setOnClickListener(this)
        phone.addTextChangedListener(this)
        pwdCode.addTextChangedListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.verificationCode -> {
                if (time != 60) {//重复点击,不处理
                    return
                }
                // A zero delay makes the first tick run on the next message-loop pass, so the
                // button switches to "60S" straight away.
                handler.postDelayed(countdown, 0)
                mPresenter.getSMS(phone.text.toString())
                Snackbar.make(cl, resources.getString(R.string.sending), Snackbar.LENGTH_SHORT).show()
            }
            R.id.login -> {//登录
                //验证输入是否正确
                if (verify(LoginActivity.VERIFY_STATUS.ALL)) {
                    // The dialog stays up until showSatus dismisses it.
                    showProgressDialog(this, "登陆中")
                    mPresenter.loginOrRegister(phone.text.toString(), pwdCode.text.toString(), key)
                } else {
                    return
                }
            }
        }
    }

    /**
     * 验证输入是否正确
     */
    fun verify(type: LoginActivity.VERIFY_STATUS): Boolean {
        // Checks run in order: empty phone, then mobile format, then the code unless the mode is
        // PHONE. The first failure shows a snackbar unless the mode is NO_SNACKBAR, gives the
        // button its inactive background and returns false.
        if (TextUtils.isEmpty(phone.text)) {
            if (type != LoginActivity.VERIFY_STATUS.NO_SNACKBAR) {
                Snackbar.make(cl, resources.getString(R.string.hint_input_phone), Snackbar.LENGTH_SHORT).show()
            }
            login.setBackgroundResource(R.drawable.xml_login_button_bg)
            return false
        }
        if (!VerificationUtils.isMobileNum(phone.text.toString())) {
            if (type != LoginActivity.VERIFY_STATUS.NO_SNACKBAR) {
                Snackbar.make(cl, resources.getString(R.string.please_enter_correct_phone), Snackbar.LENGTH_SHORT).show()
            }
            login.setBackgroundResource(R.drawable.xml_login_button_bg)
            return false
        }
        // PHONE mode validates only the number, so an empty code field still passes.
        if (type != LoginActivity.VERIFY_STATUS.PHONE) {
            if (TextUtils.isEmpty(pwdCode.text)) {
                if (type != LoginActivity.VERIFY_STATUS.NO_SNACKBAR) {
                    Snackbar.make(cl, resources.getString(R.string.login_input_code), Snackbar.LENGTH_SHORT).show()
                }
                login.setBackgroundResource(R.drawable.xml_login_button_bg)
                return false
            }
        }
        // The active background is set only in silent mode, which runs on every keystroke. ALL and
        // PHONE checks return true without restyling the button.
        if (type == LoginActivity.VERIFY_STATUS.NO_SNACKBAR) {
            login.setBackgroundResource(R.drawable.xml_login_button)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar up arrow closes this screen.
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick so the countdown stops touching this screen's views after it is
        // destroyed.
        handler.removeCallbacks(countdown)
    }
}

/*
 * Runs a phone-and-SMS-code login screen: the user asks for a code, types it, and submits, and the
 * presenter answers through showSMS, showUserData and showSatus. The key from the SMS response is
 * kept and sent with the login request. Input checks run silently on every edit to restyle the
 * login button, and with snackbars when a button is tapped. A Handler countdown on the code
 * button, driven by the time field, blocks new code requests until it ends, and onDestroy cancels
 * it.
 */
package com.drarifen.xggplatform.ui.mvp.start

import android.os.Handler
import android.support.design.widget.Snackbar
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.LoginUserData
import com.drarifen.xggplatform.bean.SMSData
import com.drarifen.xggplatform.ui.mvp.MainActivity
import com.drarifen.xggplatform.ui.mvp.WebActivity
import com.drarifen.xggplatform.utils.VerificationUtils
import kotlinx.android.synthetic.main.layout_login.*
import org.litepal.LitePal

class LoginActivity : BaseMVPActivity<LoginPrsenter>(), LoginContract.View, View.OnClickListener, TextWatcher {


    override fun showSMS(data: SMSData) {
        // Kept so the next loginOrRegister call can send it back along with the typed code.
        key = data.key
    }

    override fun showUserData(data: LoginUserData) {
        // A type of "login" opens MainActivity; any other value opens SelectActivity.
        if (data.type.equals("login"))
            startToActivity(MainActivity::class.java)
        else {
            startToActivity(SelectActivity::class.java)
        }
    }

    override fun getLayout(): Int {
        return R.layout.layout_login
    }

    override fun getPresenter(): LoginPrsenter {
        return LoginPrsenter()
    }

    override fun init() {
        agreement.visibility = View.GONE
        verificationCode.setOnClickListener(this)
        login.setOnClickListener(this)
        weiChatLogin.setOnClickListener(this)
        weiboLogin.setOnClickListener(this)
        qqLogin.setOnClickListener(this)
        phone.addTextChangedListener(this)
        pwdCode.addTextChangedListener(this)

        login.text = "立即登录"

        if (LitePal.count(LoginUserData::class.java) > 0) {
            App.getInstence().userData = LitePal.findFirst(LoginUserData::class.java)
        }

        copyrigth.text = Html.fromHtml("登录即表示你同意<b style='color: #ff9900'><font color='#ff9900'>《探儿招聘用户协议》</font></b>")
        copyrigth.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startToActivity(WebActivity::class.java)
            }
        })
    }

    /**
     * Chooses how verify reports: PHONE checks only the number, ALL also requires the code, and
     * NO_SNACKBAR checks both without messages.
     */
    enum class VERIFY_STATUS {
        PHONE,
        ALL,
        NO_SNACKBAR
    }

    /**
     * Holds the key from the latest SMS response; it keeps its initial value until a code request
     * succeeds.
     */
    var key: String = ""

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.login -> {
                if (!verify(VERIFY_STATUS.ALL))
                    return
                showProgressDialog(this, "登陆中")
                mPresenter.loginOrRegister(phone.text.toString(), pwdCode.text.toString(), key)
            }
            R.id.verificationCode -> {
                if (!verifyOphone())
                    return
                // time is 60 only while no countdown runs, because the first tick drops it to 59,
                // so taps during a countdown are ignored.
                if (time != 60)
                    return
                handler.postDelayed(countdown, 0)
                mPresenter.getSMS(phone.text.toString())
                Snackbar.make(rootView, resources.getString(R.string.sending), Snackbar.LENGTH_SHORT).show()
            }
            R.id.qqLogin -> {
                showError("开发中")
            }
            R.id.weiboLogin -> {
                showError("开发中")
            }
            R.id.weiChatLogin -> {
                showError("开发中")
            }

        }
    }


    /**
     * Same phone checks as verify(PHONE), but it always shows a snackbar and never changes the
     * login button's background.
     */
    fun verifyOphone(): Boolean {
        if (TextUtils.isEmpty(phone.text)) {
            Snackbar.make(rootView, resources.getString(R.string.hint_input_phone), Snackbar.LENGTH_SHORT).show()
            return false
        }

        if (!VerificationUtils.isMobileNum(phone.text.toString())) {
            Snackbar.make(rootView, resources.getString(R.string.please_enter_correct_phone), Snackbar.LENGTH_SHORT).show()
            return false
        }
        return true
    }


    fun verify(status: VERIFY_STATUS): Boolean {
        if (TextUtils.isEmpty(phone.text)) {
            if (status != VERIFY_STATUS.NO_SNACKBAR)
                Snackbar.make(rootView, resources.getString(R.string.hint_input_phone), Snackbar.LENGTH_SHORT).show()
            login.setBackgroundResource(R.drawable.xml_login_button_bg)
            return false
        }

        if (!VerificationUtils.isMobileNum(phone.text.toString())) {
            if (status != VERIFY_STATUS.NO_SNACKBAR)
                Snackbar.make(rootView, resources.getString(R.string.please_enter_correct_phone), Snackbar.LENGTH_SHORT).show()
            login.setBackgroundResource(R.drawable.xml_login_button_bg)
            return false
        }

        if (status != VERIFY_STATUS.PHONE) {
            if (TextUtils.isEmpty(pwdCode.text)) {
                if (status != VERIFY_STATUS.NO_SNACKBAR)
                    Snackbar.make(rootView, resources.getString(R.string.login_input_code), Snackbar.LENGTH_SHORT).show()
                login.setBackgroundResource(R.drawable.xml_login_button_bg)
                return false
            }
        }
        // Only the silent text-change check sets the active background; a failure in any mode
        // resets the button to the inactive one.
        if (status == VERIFY_STATUS.NO_SNACKBAR)
            login.setBackgroundResource(R.drawable.xml_login_button)
        return true
    }

    /**
     * Closes the progress dialog that the login tap opened, so both success and failure reports
     * end it.
     */
    override fun showSatus(status: StatusError?, message: String?) {
        dismissProgressDialog()
        showError(message)
    }

    override fun showError(message: String?) {
        Snackbar.make(rootView, message!!, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Seconds left in the code countdown; 60 also serves as the idle value.
     */
    var time = 60
    var handler = Handler()
    /**
     * Each tick shows the value and reschedules itself one second later: a tap shows 60S, 59S … 0S
     * over 61 ticks, and the tick that finds time at -1 resets it to 60 and restores the button's
     * text and background.
     */
    var countdown = object : Runnable {
        override fun run() {
            if (time >= 0) {
                verificationCode.text = time.toString() + "S"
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

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending ticks so the countdown stops touching views once the activity is
        // destroyed.
        handler.removeCallbacks(countdown)
    }


    /**
     * Runs after each edit of phone or pwdCode, so the login button's look follows the inputs.
     */
    override fun afterTextChanged(s: Editable?) {
        verify(VERIFY_STATUS.NO_SNACKBAR)
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}

/*
 * Lets the signed-in user change their phone number: they enter a new number, request an SMS code,
 * type the code and submit. Tapping the code button validates the number, starts a once-per-second
 * countdown on the shared handler and calls the SMS endpoint. That response stores the key that
 * the later change request must carry along with token, phone and code. The fields time and key
 * are the state shared between these steps, and onDestroy removes the countdown callback. Failures
 * from either request go through showSatus, which closes the progress dialog and shows a Snackbar.
 */
package com.drarifen.xggplatform.ui.mvp.myself.setting

import android.os.Handler
import android.support.design.widget.Snackbar
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.SMSData
import com.drarifen.xggplatform.ui.mvp.start.LoginActivity.VERIFY_STATUS
import com.drarifen.xggplatform.utils.VerificationUtils

import kotlinx.android.synthetic.main.layout_edit_phone.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class EditPhoneActivity : BaseActivity(), View.OnClickListener {
    /**
     * Seconds left on the code button. 60 means idle; any other value means a countdown is
     * running, so onClick refuses a new SMS request.
     */
    var time = 60
    /**
     * Key from the SMS response, sent with the change request; it stays empty until an SMS
     * response has arrived.
     */
    var key = ""
    var handler = Handler()
    /**
     * Reposts itself every 1000 ms on handler. Each run shows time and then decrements it, so the
     * button reads 60S, 59S … 0S across 61 runs. The run that finds time at -1 restores the idle
     * label, the background and the value 60 without reposting.
     */
    var countdown: Runnable = object : Runnable {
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

    override fun init() {
        setSupportActionBar(findViewById(R.id.toolsBar))
        title = "修改手机号"
        val loginText = findViewById<TextView>(R.id.login)
        loginText.text = "确定"
        val mUser = App.getInstence().getUserData()
        // Throws if App holds no user data; the current number is shown only when one is stored.
        if (!mUser!!.phone.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvphone).text = mUser!!.phone
        }
        verificationCode.setOnClickListener(this)
        login.setOnClickListener(this)
    }

    override fun getLayout(): Int {
        return R.layout.layout_edit_phone
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.verificationCode -> {
                if (!verifyOphone()) { // 验证手机号
                    return
                }
                // A value other than 60 means the countdown started by an earlier tap is still
                // running.
                if (time != 60) {
                    return
                }
                // Delay 0 shows the first tick on the next main-thread message. The countdown runs
                // whether or not the SMS request succeeds.
                handler.postDelayed(countdown, 0)
                getSMS(phone.text.toString()) // 请求获取验证码

                val snackbar = Snackbar.make(
                    findViewById(R.id.root),
                    resources.getString(R.string.sending),
                    Snackbar.LENGTH_SHORT
                )
                snackbar.show()
            }
            R.id.login -> {
                // ALL checks both the phone number and the code and shows a Snackbar for the first
                // failure; the progress dialog appears only after that passes.
                if (!verify(VERIFY_STATUS.ALL)) { // 验证手机号和验证码
                    return
                }
                showProgressDialog(this,"提交中")
                getSubmit(phone.text.toString())
            }

        }
    }

    /**
     * Checks that the phone field is non-empty and passes VerificationUtils.isMobileNum, with a
     * Snackbar for whichever check fails first. It runs before requesting an SMS, so the code
     * field is not looked at.
     */
    fun verifyOphone(): Boolean {
        if (TextUtils.isEmpty(phone.text)) {
            val snackbar = Snackbar.make(
                findViewById(R.id.root),
                resources.getString(R.string.hint_input_phone), Snackbar.LENGTH_SHORT
            )
            snackbar.show()
            return false
        }
        if (!VerificationUtils.isMobileNum(phone.text.toString())) {
            val snackbar = Snackbar.make(
                findViewById(R.id.root),
                resources.getString(R.string.please_enter_correct_phone),
                Snackbar.LENGTH_SHORT
            )
            snackbar.show()
            return false
        }
        return true
    }

    /**
     * Checks run in order: phone empty, phone format, then code empty. The first failure resets
     * login to the inactive background and returns false. PHONE skips the code check, NO_SNACKBAR
     * suppresses messages, and only NO_SNACKBAR sets the active background on success. For
     * example, NO_SNACKBAR with a valid number and a blank code returns false silently.
     */
    fun verify(status: VERIFY_STATUS): Boolean {
        if (TextUtils.isEmpty(phone.text)) {
            if (status != VERIFY_STATUS.NO_SNACKBAR) {
                val snackbar = Snackbar.make(
                    findViewById(R.id.root),
                    resources.getString(R.string.hint_input_phone), Snackbar.LENGTH_SHORT
                )
                snackbar.show()
            }
            login.setBackgroundResource(R.drawable.xml_login_button_bg)
            return false
        }
        if (!VerificationUtils.isMobileNum(phone.text.toString())) {
            if (status != VERIFY_STATUS.NO_SNACKBAR) {
                val snackbar =
                    Snackbar.make(
                        findViewById(R.id.root),
                        resources.getString(R.string.please_enter_correct_phone),
                        Snackbar.LENGTH_SHORT
                    )
                snackbar.show()
            }
            login.setBackgroundResource(R.drawable.xml_login_button_bg)
            return false
        }
        // This if has no braces: the following if-block is its whole body, so PHONE mode goes
        // straight to the final check.
        if (status != VERIFY_STATUS.PHONE)
            if (TextUtils.isEmpty(pwdCode.text)) {
                if (status != VERIFY_STATUS.NO_SNACKBAR) {
                    val snackbar = Snackbar.make(
                        findViewById(R.id.root),
                        resources.getString(R.string.login_input_code),
                        Snackbar.LENGTH_SHORT
                    )
                    snackbar.show()
                }

                login.setBackgroundResource(R.drawable.xml_login_button_bg)
                return false
            }
        if (status == VERIFY_STATUS.NO_SNACKBAR) {
            login.setBackgroundResource(R.drawable.xml_login_button)
        }
        return true
    }

    /**
     * Called from getSMS on the main thread; getSubmit reads the stored key later.
     */
    fun showSMS(data: SMSData) {
        key = data.key

    }


    /**
     * Requests an SMS code for the given number on the IO scheduler and delivers results on the
     * main thread. The result payload is force-unwrapped, so a response without a result throws in
     * onNext.
     */
    fun getSMS(phone: String) {
        APIServer.getInstence()
            .getServer()
            .sengSMS(phone)
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .subscribe(object : NetCheckerSubscriber<BaseData<SMSData>>() {
                override fun onNext(t: BaseData<SMSData>?) {
                    showSMS(t!!.result!!)
                }

                override fun onNoNetError() {
                    showSatus(StatusError.STATUS_NET_ERROR, "没有网络~")
                }

                override fun onError(e: Throwable?) {
                    Log.w("TT", "onError $e")

                    showSatus(StatusError.STATUS_ERROR, e?.message)
                }

                override fun onCompleted() {
                }
            })
    }



    /**
     * Builds the form map from the token, the new phone, the typed code and the stored SMS key,
     * then posts it to changPhone. On success the server message is shown in a Snackbar.
     */
    fun getSubmit(phone: String) {
        var maps: MutableMap<String, String> = HashMap()
        maps.put("token", App.getInstence().getUserData()!!.access_token)
        maps.put("phone", phone)
        maps.put("code", pwdCode.text.toString())
        maps.put("key", key)
        APIServer.getInstence()
            .getServer()
            .changPhone(maps)
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                override fun onNext(t: BaseData<Any>?) {
                    val snackbar = Snackbar.make(
                        findViewById(R.id.root),
                        t!!.message!!,
                        Snackbar.LENGTH_SHORT
                    )
                    snackbar.show()
                }

                override fun onNoNetError() {
                    showSatus(StatusError.STATUS_NET_ERROR, "没有网络~")
                }

                override fun onError(e: Throwable?) {
                    Log.w("TT", "onError $e")

                    showSatus(StatusError.STATUS_ERROR, e?.message)
                }

                override fun onCompleted() {
                }
            })
    }

    /**
     * Closes the progress dialog opened on submit before showing the message, so the failure paths
     * leave no spinner.
     */
    fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
        showError(text)
    }

    /**
     * A null message, such as an exception without one, falls back to the default failure text.
     */
    fun showError(text: String?) {
        val snackbar = Snackbar.make(
            findViewById(R.id.root),
            text ?: "请求失败", Snackbar.LENGTH_SHORT
        )
        snackbar.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending countdown tick so the runnable stops reposting itself and touching
        // views after the activity is gone.
        handler.removeCallbacks(countdown)
    }
}

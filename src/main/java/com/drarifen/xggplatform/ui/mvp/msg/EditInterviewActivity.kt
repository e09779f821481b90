/*
 * Composes an interview invitation for the job id and recipient uuid passed in through the intent,
 * then hands the filled-in fields back to the caller as an activity result. On init the intent
 * data starts two requests: one fills the recipient's avatar and name, the other fills position,
 * contact, phone and, when still empty, address from the job details. Tapping the position lists
 * the user's posted jobs and reloads details for the chosen one. The time field is built by the
 * date and time picker callbacks, and the map screen can return an address through
 * onActivityResult. Submit packs every field into a bundle and finishes.
 */
package com.drarifen.xggplatform.ui.mvp.msg

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fourmob.datetimepicker.date.DatePickerDialog
import com.google.gson.Gson
import com.sleepbot.datetimepicker.time.RadialPickerLayout
import com.sleepbot.datetimepicker.time.TimePickerDialog
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseActivity
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.JobInfoData
import com.drarifen.xggplatform.bean.UserInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.put.UUIDModel
import com.drarifen.xggplatform.ui.mvp.start.tocompany.GetMapLoactionActivity

import java.util.Calendar
import java.util.HashMap

import kotlinx.android.synthetic.main.layout_edit_interview.*

import okhttp3.MediaType

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class EditInterviewActivity : BaseActivity(), DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Appends " hour:minute" to whatever the time field already holds, so it expects onDateSet to
     * have written the date first; numbers are not zero-padded, so 14 and 5 add " 14:5".
     */
    override fun onTimeSet(view: RadialPickerLayout?, hourOfDay: Int, minute: Int) {
        val current = time.text.toString()
        time.text = current + " " + hourOfDay.toString() + ":" + minute.toString()
    }

    /**
     * The picker's month is zero-based, hence the +1; month 0 and day 3 end in "-1-3". The whole
     * text is replaced, which drops any time appended earlier.
     */
    override fun onDateSet(datePickerDialog: DatePickerDialog?, year: Int, month: Int, day: Int) {
        time.text = year.toString() + "-" + (month + 1).toString() + "-" + day.toString()
    }

    /***
     * 传递进来的数据
     */
    var jobid = 0
    /**
     * Recipient id, sent to the user-info lookup and copied into the fetched job info as
     * rong_uuid.
     */
    var uuid = ""

    /**
     * Both network loads start only when extras exist; a missing "jobid" reads as 0.
     */
    fun getIntentData() {
        if (intent.extras != null) {
            jobid = intent.extras.getInt("jobid")
            uuid = intent.extras.getString("uuid")

            Log.e("jobid = ", jobid.toString())
            Log.e("uuid = ", uuid.toString())
            getUserInfo()
            getData(jobid.toString())
        }
    }

    /**
     * Tags under which the two picker dialogs are added to the fragment manager.
     */
    val DATEPICKER_TAG = "datepicker"
    val TIMEPICKER_TAG = "timepicker"

    /**
     * The requests started in getIntentData deliver on the main thread, so their callbacks run
     * after init returns, when address already holds the company address.
     */
    override fun init() {
        getIntentData()
        setSupportActionBar(toolsBar)
        title = "面试邀请"
        // Provisional value; getData overwrites it with the job's user name.
        man.text = App.getInstence().infoCompanyUserData.user.username
        address.setText(App.getInstence().myCompanyInfoData.address)
        setEvenLisenter()
    }

    /**
     * Result code 1000, not RESULT_OK, is what the caller receives, and Config.KEY marks the
     * bundle as an interview invitation. jobid is the intent's id unless a position was picked, in
     * which case getPostionInfo has replaced it.
     */
    fun requetData() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString(Config.KEY, "面试邀请")
        bundle.putInt("jobid", this.jobid)

        bundle.putString("jobName", position.text.toString())
        bundle.putString("jobAddress", address.text.toString())
        bundle.putString("jobTime", time.text.toString())
        bundle.putString("jobMan", man.text.toString())
        bundle.putString("jobPhone", phone.text.toString())
        intent.putExtras(bundle)
        setResult(1000, intent)
    }

    /**
     * Submit calls requetData before finish so the result is set before the activity closes; no
     * field is checked for emptiness.
     */
    fun setEvenLisenter() {
        position.setOnClickListener { getMyPostions() }
        time.setOnClickListener { showDateTime() }
        locImg.setOnClickListener {
            // Request code 1000; the reply is matched in onActivityResult by its key string, not
            // by this code.
            startToActivity(GetMapLoactionActivity::class.java, 1000)
        }
        submit.setOnClickListener {
            requetData()
            finish()
        }
    }

    /**
     * Both pickers open at the current date and time. The time dialog is shown before the date
     * dialog, and selectable years are limited to 1985 through 2028.
     */
    fun showDateTime() {
        val instance: Calendar = Calendar.getInstance()
        val datePickerDialog: DatePickerDialog = DatePickerDialog.newInstance(this@EditInterviewActivity, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), true)
        val timePickerDialog = TimePickerDialog.newInstance(this@EditInterviewActivity,
                instance.get(Calendar.HOUR_OF_DAY),
                instance.get(Calendar.MINUTE),
                false, false)
        timePickerDialog.setVibrate(false)
        timePickerDialog.setCloseOnSingleTapMinute(false)
        timePickerDialog.show(supportFragmentManager, TIMEPICKER_TAG)

        datePickerDialog.setVibrate(false)
        datePickerDialog.setYearRange(1985, 2028)
        datePickerDialog.setCloseOnSingleTapDay(false)
        datePickerDialog.show(supportFragmentManager, DATEPICKER_TAG)
    }

    /***
     * 按 uuid 获取用户信息
     */
    fun getUserInfo() {
        // Sends the access token and a one-element uuid list as JSON; only the first returned user
        // is shown. No-network, error and empty results leave the avatar and name untouched.
        val gson = Gson()
        val ids = ArrayList<String>()
        ids.add(uuid)
        val model = UUIDModel(App.getInstence().userData.access_token, ids)
        val body = okhttp3.RequestBody.create(MediaType.parse("application/json"), gson.toJson(model))

        APIServer.getInstence().server.getUserInfo(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : NetCheckerSubscriber<BaseData<List<UserInfoData>>>() {
            override fun onNoNetError() {

            }

            override fun onNext(t: BaseData<List<UserInfoData>>?) {
                if (t != null) {
                    if (t.result.size > 0) {
                        val requestOptions = RequestOptions()
                        requestOptions.circleCrop()
                        requestOptions.error(R.drawable.ic_default_avator)
                        requestOptions.placeholder(R.drawable.ic_default_avator)
                        // The avatar is loaded through the application context, with the default
                        // avatar as both placeholder and error image and a circular crop.
                        Glide
                                .with(App.getInstence()!!)
                                .load(t.result?.get(0)?.avatar)
                                .apply(requestOptions)
                                .into(avator)
                        name.text = t.result?.get(0)?.username
                    }
                }
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {

            }
        })
    }

    /**
     * 获取职位详情
     */
    fun getData(id: String) {
        // Loads the passed-in job. A null result throws inside onNext; RxJava's subscriber wrapper
        // turns that into onError, which only logs it.
        APIServer
                .getInstence()
                .server
                .getJobInfo(id, App.getInstence().userData.access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<JobInfoData>>() {
                    override fun onNext(t: BaseData<JobInfoData>?) {
                        val info = t?.result
                        if (info == null) {
                            throw NullPointerException()
                        }
                        info.rong_uuid = uuid

                        position.text = info.job_name
                        man.text = info.user.username

                        // Only an empty address is filled, so the company address or a map pick is
                        // kept.
                        if (TextUtils.isEmpty(address.text.toString())) {
                            address.setText(t?.result?.job_address)
                        }
                        phone.setText(info.call)
                    }

                    override fun onCompleted() {

                    }

                    override fun onNoNetError() {
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT >>", e.toString())
                    }
                })
    }

    /**
     * 获取当前的面试职位
     */
    fun getMyPostions() {
        // Requests up to 99 of the user's posted jobs with offset 1. The progress dialog shown
        // here is dismissed on data, no network and error, but not in onCompleted. subscribeOn
        // still applies after observeOn because it acts on the source.
        val map: MutableMap<String, String> = HashMap()
        map.put("token", App.getInstence().userData.access_token)
        map.put("limit", "99")
        map.put("offset", "1")
        showProgressDialog(this, "加载中")
        APIServer
                .getInstence()
                .server
                .getMysendJob(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<List<JobInfoData>>>() {
                    override fun onNoNetError() {
                        dismissProgressDialog()
                    }

                    override fun onNext(t: BaseData<List<JobInfoData>>) {
                        dismissProgressDialog()
                        showMyPostions(t.result)
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", e.toString())
                        dismissProgressDialog()
                    }
                })
    }

    /***
     * 展示当前的面试职位
     */
    fun showMyPostions(jobs: List<JobInfoData>) {
        Log.e("TT d", jobs.toString())
        // Builds one dialog label per job; job_name!! throws if any job has a null name. An empty
        // list shows a snackbar instead.
        if (jobs.size > 0) {
            var items: Array<CharSequence> = Array(jobs.size, { "" })
            var count = 0
            items.indices.forEach { items[it] = "" }
            jobs.forEach {
                items[count++] = it.job_name!!
            }
            var builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setTitle("请选择发送的职位")
            builder.setItems(items, object : DialogInterface.OnClickListener {
                // `which` is the tapped label's index, which matches the job's index because
                // labels were filled in list order. The position text changes at once, while
                // phone, address and jobid wait for getPostionInfo.
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    showProgressDialog(this@EditInterviewActivity, "获取数据中")
                    getPostionInfo(jobs[which].id)
                    position.text = jobs[which].job_name
                }

            })
            builder.create().show()
        } else {
            showError("您尚未发布有职位招聘,请到职位管理发布")
        }
    }

    /**
     * 获取职位详情
     */
    fun getPostionInfo(job_id: Int) {
        var map: MutableMap<String, String> = HashMap()
        map.put("token", App.getInstence().userData.access_token)
        APIServer
                .getInstence()
                .server
                .getJobInfo(job_id, map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<JobInfoData>>() {
                    override fun onNext(t: BaseData<JobInfoData>) {
                        dismissProgressDialog()
                        if (TextUtils.isEmpty(address.text.toString())) {
                            address.setText(t.result.job_address)
                        }
                        jobid = t.result.id
                        phone.setText(t.result.call)

                    }

                    override fun onCompleted() {

                    }

                    override fun onNoNetError() {
                        dismissProgressDialog()
                    }

                    override fun onError(e: Throwable?) {
                        dismissProgressDialog()
                    }
                })
    }

    fun showError(message: String) {
        Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Home closes without setResult, so the caller receives RESULT_CANCELED and no invitation
     * data.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Ignores a cancelled or empty reply. The request code is not checked; only the
     * company-address key updates the address, and other keys do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_CANCELED || data == null) {
            return
        }
        val key = data.getStringExtra(Config.KEY)
        val result = data.getStringExtra(Config.VALUE)
        when (key) {
            "企业地址" -> address.setText(result)
        }
    }

    override fun getLayout(): Int {
        return R.layout.layout_edit_interview
    }
}

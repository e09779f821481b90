/*
 * Runs a one-to-one chat screen. It reads the job id, the chat target uuid and, for company users,
 * a candidate id from the launch intent or a deep-link URI. It then loads the other side's profile
 * and either the job details or the résumé, which it passes as a header to the
 * ImConversationFragment in R.id.fragment. Every network call goes through APIServer with RxJava,
 * subscribing on the io scheduler and delivering on the main thread. An interview invite passes
 * through four steps: the yao button opens EditInterviewActivity, onActivityResult posts the
 * invite, and the server's invite id is then pushed to uuid through RongIM. getIntentData must run
 * before anything else reads the shared fields jobId, userid, uuid and chat.
 */
package com.drarifen.xggplatform.ui.mvp.msg.im

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import com.google.gson.Gson
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseActivity
import com.drarifen.xggplatform.base.PermissionsResultListener
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.InterviewResData
import com.drarifen.xggplatform.bean.JobInfoData
import com.drarifen.xggplatform.bean.ResumeInfoData
import com.drarifen.xggplatform.bean.UserInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.put.ChatModel
import com.drarifen.xggplatform.put.InviteDataModel
import com.drarifen.xggplatform.put.UUIDModel
import com.drarifen.xggplatform.ui.mvp.msg.EditInterviewActivity
import com.drarifen.xggplatform.ui.mvp.msg.im.message.InviteMessageContent

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

import okhttp3.MediaType
import okhttp3.RequestBody

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ConversationActivity : BaseActivity() {
    /**
     * Stays 0 when the intent carries no Config.JOB_ID extra.
     */
    var jobId = 0
    /**
     * Company users first get this from the intent; the user-info reply then overwrites it.
     * interviewInvite sends whatever value it holds at that moment as user_id.
     */
    var userid = 0
    /**
     * Mirrors the collect button's icon; only isCollect(Boolean) changes it.
     */
    var isCollect = false
    /**
     * The RongIM target id used for user lookup, the job header and outgoing invite messages;
     * empty until the intent or deep link supplies it.
     */
    var uuid:String=""
    override fun getLayout(): Int {
        return R.layout.layout_chat
    }

    /**
     * A blank placeholder until getUserInfo succeeds; the call button reads its phone number when
     * clicked.
     */
    var info: UserInfoData =  UserInfoData()
    /**
     * Holds the job id and, only for company users, the résumé id that init uses to pick the
     * header request.
     */
    var chat:ChatModel= ChatModel()
    fun getIntentData(){
        if (intent.extras != null) {
            jobId = intent.getIntExtra(Config.JOB_ID,0)
            // The elvis keeps uuid non-null when the extra is absent.
            uuid= intent.getStringExtra(Config.UU_ID) ?: ""
            chat.setJob_id(jobId.toString())

            // Only company users read a candidate id, because only their header shows a résumé.
            if (App.getInstence().userType == STARTUS.TOCOMPANY) {//如果是企业
                userid = intent.getIntExtra(Config.USER_ID,0)
                chat.setResume_id(userid.toString())
            }
        }

        // For a deep link, targetId is used only if the extras left uuid empty, so extras win over
        // the URI. The title is always taken from the URI.
        if (intent.data != null) {
            if (TextUtils.isEmpty(uuid)){
                uuid = intent.data.getQueryParameter("targetId")
            }

            setTitle(intent.data.getQueryParameter("title"))
        }
    }
 override fun init(){
    // Runs first because the header and user requests below read jobId, uuid and chat.
    getIntentData()
     setSupportActionBar(findViewById(R.id.toolsBar))
     // Must come before setEventLisenten, since the clickable views live inside the ViewStub
     // layout and do not exist until it is inflated.
     initInfo()
     getUserInfo()
    // Ordinary users see the job as the header; company users see the candidate's résumé, and only
    // when a résumé id was recorded.
    if (App.getInstence().userType == STARTUS.TOUSER) {
        getData(jobId.toString())
    }else{
        if(chat.getResume_id()!=null){
            getResume(chat.getResume_id())
        }
    }
     setEventLisenten()

 }

    fun initInfo(){
        // A ViewStub replaces itself when inflated, so a second call here would find no stub;
        // initInfo must run only once per activity.
        findViewById<ViewStub>(R.id.layoutInfo).inflate()
        // Company users see the tocompany action row and ordinary users see touser; exactly one
        // row is visible.
        if(App.getInstence().userType== STARTUS.TOCOMPANY){
            findViewById<View>(R.id.touser).visibility= View.GONE
            findViewById<View>(R.id.tocompany).visibility= View.VISIBLE
        }else{
            findViewById<View>(R.id.touser).visibility= View.VISIBLE
            findViewById<View>(R.id.tocompany).visibility= View.GONE
        }

    }
    /**
     * This can run more than once; each call replaces the listeners. The call lambda reads info
     * when tapped, so it uses whichever profile has arrived by then.
     */
    fun setEventLisenten(){
        findViewById<TextView>(R.id.call).setOnClickListener{
            callPhone(info.getPhone())
        }

        findViewById<TextView>(R.id.toWeCaht).setOnClickListener{
            showError("尚未开放此功能")
        }
        findViewById<TextView>(R.id.collect).setOnClickListener{
            showError("尚未开放此功能")
        }

        findViewById<TextView>(R.id.callCompany).setOnClickListener{
            showError("尚未开放此功能")
        }

        findViewById<TextView>(R.id.toWeCahtCompany).setOnClickListener{
            showError("尚未开放此功能")
        }

        findViewById<TextView>(R.id.yao).setOnClickListener{
            // Request code 1000 and the keys jobid and uuid go to the editor. Its answer comes
            // back to onActivityResult under the key 面试邀请.
            startToActivity(EditInterviewActivity::class.java, 1000, Bundle().apply { putInt("jobid", jobId); putString("uuid", uuid) })
        }
        findViewById<TextView>(R.id.tag).setOnClickListener{
            showError("尚未开放此功能")
        }
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's home arrow closes the screen, but the item is still passed on to the
        // superclass.
        if (item != null && item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the token and a one-element uuid list as a JSON body, then adopts the first profile
     * returned.
     */
    fun getUserInfo(){
        var gson = Gson()
        var uus = arrayListOf<String>()
        uus.add(uuid)
        var model = UUIDModel(App.getInstence().userData.getAccess_token(),uus)
        val body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(model))
        APIServer.getInstence().server.getUserInfo(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :NetCheckerSubscriber<BaseData<List<UserInfoData>>>(){
                    override fun onNoNetError() {

                    }

                    override fun onNext(data: BaseData<List<UserInfoData>>?) {
                        if (data != null ) {
                            // An empty result leaves info as the blank placeholder, so the call
                            // button stays inert.
                            if (data.getResult().isNotEmpty()) {
                                info = data.getResult()[0]
                                // From here on, invites are addressed to the server's id for this
                                // uuid rather than to the intent's USER_ID.
                                userid=info.getId()
                                setEventLisenten()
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
     * An empty number returns silently. Otherwise a Snackbar asks for confirmation first.
     * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
     */
    fun callPhone(phone:String){
        if (TextUtils.isEmpty(phone)){
            return
        }
    Snackbar.make(findViewById<View>(R.id.layout),"是否拨打电话 ？", Snackbar.LENGTH_LONG)
            .setAction("拨打", View.OnClickListener {
                // On Android 6 and later, CALL_PHONE is requested at runtime with request code
                // 1000, and a denial does nothing. Earlier versions dial straight away.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    performRequestPermissions("", arrayOf(Manifest.permission.CALL_PHONE),1000,object : PermissionsResultListener{
                        @SuppressLint("MissingPermission")
                        override fun onPermissionGranted() {
                            val intent=Intent(Intent.ACTION_DIAL)
                            intent.data=Uri.parse("tel:$phone")
                            startActivity(intent)
                        }

                        override fun onPermissionDenied() {

                        }
                    })
                }else{
                    val intent=Intent(Intent.ACTION_DIAL)
                    intent.data=Uri.parse("tel:$phone")
                    startActivity(intent)
                }

            })
            .show()
    }

    /**
     * id must parse as an Int, or toInt throws before any request is made. On any reply, the local
     * collect state flips without reading the response body.
     */
    fun collectJob(id:String){
        APIServer.getInstence().server.submitSubscribed(id.toInt(),App.getInstence().userData.getAccess_token())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :NetCheckerSubscriber<BaseData<Any>>(){
                    override fun onNoNetError() {

                    }

                    override fun onNext(t: BaseData<Any>?) {
                        // setCompoundDrawablesRelativeWithIntrinsicBounds needs API 17, so older
                        // devices keep their icon unchanged.
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                            if (isCollect){
                                isCollect(false)
                            }else{
                                isCollect(true)
                            }
                        }

                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {

                    }
                })

    }
    fun getData(id:String){
        APIServer.getInstence().server.getJobInfo(id,App.getInstence().userData.getAccess_token())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :NetCheckerSubscriber<BaseData<JobInfoData>>(){
                    override fun onNoNetError() {

                    }

                    // The job header is given the chat's uuid before it is handed over; an answer
                    // without a job adds no header. The fragment with id R.id.fragment must be an
                    // ImConversationFragment, or the cast throws.
                    override fun onNext(t: BaseData<JobInfoData>?) {
                        val data = t?.result ?: return
                        data.setRong_uuid(uuid)
                        (supportFragmentManager.findFragmentById(R.id.fragment) as ImConversationFragment).addHeaderView(data)
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                            // Starts the collect icon from the server's subscribed flag for this
                            // job.
                            isCollect(data.isHas_subscribed)
                        }
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {

                    }

                })
    }
  /**
   * Like collectJob, id must be numeric. The reply's résumé becomes the fragment's header, and
   * that fragment must be an ImConversationFragment.
   */
  fun getResume(id:String){
      APIServer.getInstence().server.getResume(id.toInt(),App.getInstence().userData.getAccess_token())
              .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
              .subscribe(object :NetCheckerSubscriber<BaseData<ResumeInfoData>>(){
                  override fun onNoNetError() {

                  }

                  override fun onNext(t: BaseData<ResumeInfoData>) {
                      (supportFragmentManager.findFragmentById(R.id.fragment) as ImConversationFragment).addHeaderReumeView(t.getResult())


                  }

                  override fun onCompleted() {

                  }

                  override fun onError(e: Throwable?) {

                  }
              })
    }


    /**
     * Uses the map form of getJobInfo, which carries the token inside the query map.
     */
    fun getPostionInfo(id: Int) {
        var maps = HashMap<String, String>()
        maps.put("token", App.getInstence().userData.getAccess_token())
        APIServer.getInstence().server.getJobInfo(id, maps)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<JobInfoData>>() {
                    override fun onNoNetError() {
                        dismissProgressDialog()
                    }

                    override fun onNext(t: BaseData<JobInfoData>?) {
                        // Closes the loading dialog that showMyPostions opened, then opens one
                        // labelled 发送中 in its place.
                        dismissProgressDialog()
                        showProgressDialog(this@ConversationActivity,"发送中")
                    }

                    override fun onError(e: Throwable?) {
                        dismissProgressDialog()
                    }

                    override fun onCompleted() {
                    }
                })
    }
    /**
     * 发送面试邀请接口
     */
    fun interviewInvite(jobid: Int, jobName: String, jobAddress: String, jobTime: String, jobMan: String, jobCall: String) {
        // The job id goes into both the outer model and the nested data. For example, jobid 12
        // sets job_id 12 in both places, while user_id comes from the userid field.
        var model = InviteDataModel()
        var dataModel = InviteDataModel.DataBean()
        dataModel.setAddress(jobAddress)
        dataModel.setCall(jobCall)
        dataModel.setJob(jobName)
        dataModel.setUsername(jobMan)
        dataModel.setJob_id(jobid)
        dataModel.setInvite_at(jobTime)
        model.setJob_id(jobid)
        model.setToken(App.getInstence().userData.getAccess_token())
        model.setUser_id(userid)
        model.setData(dataModel)
        var gson = Gson()
        val body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(model))
        APIServer.getInstence().server.sendInterview(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<InterviewResData>>() {
                    override fun onNoNetError() {
                        dismissProgressDialog()
                    }

                    override fun onNext(data: BaseData<InterviewResData>) {
                        dismissProgressDialog()
                        // Only after the server accepts does the chat message go out, carrying the
                        // server's invite id. If the request fails or there is no network, only
                        // the dialog is dismissed and no message is sent.
                        sendInverViewMessage(data.result.getId(), jobName, jobAddress, jobTime, jobMan, jobCall)
                    }

                    override fun onError(e: Throwable?) {
                        dismissProgressDialog()
                    }

                    override fun onCompleted() {
                    }
                })
    }


    /**
     * Asks for the user's published jobs with limit 99 and offset 1. The loading dialog opened
     * here is dismissed on success, error and no-network alike.
     */
    fun getMyPostions() {
        var maps = HashMap<String, String>()
        maps.put("token", App.getInstence().userData.getAccess_token())
        maps.put("limit", "99")
        maps.put("offset", "1")
        showProgressDialog(this,"加载中")
        APIServer.getInstence().server.getMysendJob(maps)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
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
                        dismissProgressDialog()
                    }
                })
    }
    fun showMyPostions(jobs:List<JobInfoData>){
        // An empty list opens no dialog; instead a Snackbar tells the user to publish a job first.
        if(jobs.size>0){
           // Titles are stored in list order, so the dialog's which index maps straight back into
           // jobs.
           val names:Array<CharSequence> = Array(jobs.size){""}
            for ((i,data) in jobs.withIndex()){
                names[i] = data.job_name
            }

            val builder = AlertDialog.Builder(this)
            builder.setTitle("请选择发送的职位")
            builder.setItems(names){dialog, which ->
                showProgressDialog(this,"获取数据中")
                // The tapped index maps straight back to jobs. For example, tapping the second
                // title fetches jobs[1].id.
                getPostionInfo(jobs[which].id)
            }

            builder.create().show()
        }else{
            showError("您尚未发布有职位招聘,请到职位管理发布")
        }
    }



    fun showInputInter() {
    }

    /**
     * Stores the flag and swaps only the top drawable. The zeros leave the start, end and bottom
     * slots empty.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun isCollect(collected:Boolean){
        if(collected){
            isCollect = true
            findViewById<TextView>(R.id.collect).setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.drawable.ic_compy_like_sel,0,0)
        }else{
            isCollect = false
            findViewById<TextView>(R.id.collect).setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.drawable.ic_user_im_like,0,0)
        }
    }

    /**
     * Also used for plain notices, such as features that are not open yet, not only for failures.
     */
    fun showError(message:String){
        Snackbar.make(findViewById<View>(R.id.layout),message,
                Snackbar.LENGTH_LONG).show()
    }

    /**
     * A cancelled result returns early. Matching is done on the returned Config.KEY, not on
     * requestCode, so any result that carries 面试邀请 starts an invite.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_CANCELED) {
            return
        }
        if (data != null) {
            var key = data.getStringExtra(Config.KEY)
            var value = data.getStringExtra(Config.VALUE)
            when (key) {
                "面试邀请" -> {
                    var jobid = data.getIntExtra("jobid",0)
                    var jobName = data.getStringExtra("jobName")
                    var jobAddress = data.getStringExtra("jobAddress")
                    var jobTime = data.getStringExtra("jobTime")
                    var jobMan = data.getStringExtra("jobMan")
                    // The editor returns the phone number under jobPhone, which becomes jobCall
                    // for the request and the message.
                    var jobCall = data.getStringExtra("jobPhone")
                    interviewInvite(jobid,jobName, jobAddress, jobTime,
                            jobMan, jobCall)
                }

            }
        }
    }


    ////////////////////////////////////////////////////此处为融云发送消息//////////////////////////////////////////////////////////////////////////////

    fun sendInverViewMessage(interview:Int, jobName: String, jobAddress: String, jobTime: String, jobMan: String, jobCall: String){
        // The interview argument is the id the server assigned to the invite, so the receiving
        // side can refer to that record.
        val myInfoMessage = InviteMessageContent.obtain(interview, jobName, jobAddress, jobTime, jobMan, jobCall)
        // Addressed as a private conversation to uuid, the same target as this chat.
        var message = Message.obtain(uuid, Conversation.ConversationType.PRIVATE, myInfoMessage)
        // The two strings are the push content and push data shown when the receiver is offline.
        // Both callbacks are empty, so the sender never sees whether the message went through.
        RongIM.getInstance().sendMessage(message, "您有一条面试邀请", "面试邀请", object : RongIMClient.SendMessageCallback() {
            /**
             * 消息发送错误的回调。
             *
             * @param messageId 消息Id。
             * @param errorCode SDK 向远端发送消息失败的错误码。
             */
            override fun onError(messageId: Int?, errorCode: RongIMClient.ErrorCode?) {
            }

            /**
             * 消息发送成功的回调。
             *
             * @param messageId 消息 Id
             */
            override fun onSuccess(messageId: Int?) {
            }
        })
    }


}

/*
 * Shows a resume in a bottom sheet that fills 70% of the screen height. The init block inflates
 * the layout, builds the list with placeholder sections 0–5 and sizes the container. When an id is
 * given, getResume fetches the resume on an IO thread and hands the result to showResume on the
 * main thread. showResume fills the adapter and wires the chat, send and close buttons.
 */
package com.drarifen.xggplatform.ui.popwindows

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.jzvd.JzvdStd

import com.lemonjun.pickerview.view.BasePickerView
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.ResumeInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ResumeDialogPicker(c:Context) : BasePickerView(c)
{
    var context:Context?=null
    var uuid=""
    var phone=""
    var isPlay=false
    var list: RecyclerView? = null
    var videoplayer: JzvdStd?=null
    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null
    /**
     * Kotlin runs the init block before this body, so the list and adapter already exist when
     * getResume's result arrives.
     */
    constructor(c:Context,id:Int):this(c){
        getResume(id)
    }
    init {
        context=c
        LayoutInflater.from(c).inflate(R.layout.layout_pop_resume, contentContainer)
        initView()
        setHeight()
    }

    fun showResume(info: ResumeInfoData){

        var data= arrayListOf<DataType<Any>>()
        // With no video there are six sections with codes 0 to 5; with a video, code 6 is added
        // first so it sits above them, giving seven.
        if (info.resume.video.isNullOrEmpty()){
            data.add(DataType(0,"",info))
            data.add(DataType(1,"",info))
            data.add(DataType(2,"",info))
            data.add(DataType(3,"",info))
            data.add(DataType(4,"",info))
            data.add(DataType(5,"",info))
        }else{
            data.add(DataType(6,"",info))
            data.add(DataType(0,"",info))
            data.add(DataType(1,"",info))
            data.add(DataType(2,"",info))
            data.add(DataType(3,"",info))
            data.add(DataType(4,"",info))
            data.add(DataType(5,"",info))
        }
        adapter?.addDatas(data)
        adapter?.notifyDataSetChanged()
        // Kept in fields so the chat click listener and anything holding this picker read the
        // loaded user's values.
        uuid=info.user.rong_uuid
        phone=info.user.phone
        findViewID(R.id.tvLeft).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // An empty rong_uuid turns the chat button into a no-op.
                if (!uuid.isNullOrEmpty()){
                    val bundle = Bundle()
                    bundle.putInt(Config.USER_ID, info.user.id)
                    // Job id is always 0 here, since a resume is opened without a job.
                    bundle.putInt(Config.JOB_ID, 0)
                    bundle.putString(Config.UU_ID, uuid)
                    RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, uuid, "", bundle)
                }
            }
        })
        // The send listener receives this picker, so it can read uuid and phone.
        findViewID(R.id.send).setOnClickListener(ShowResumeSendListener(this))
        findViewID(R.id.iv_pop_resume_close).setOnClickListener(ShowResumeCloseListener)
    }
    fun findViewID(id:Int):View{
        return findViewById(id)
    }
    fun setOnClickListener(id:Int,l: View.OnClickListener){
        findViewById(id).setOnClickListener(l)
    }

    fun setHeight(){
        // The safe calls give null when context or its resources are missing, and height!! then
        // throws; e.g. heightPixels 1920 gives 1920 × 0.7 = 1344 px.
        val height=context?.resources?.displayMetrics?.heightPixels?.times(0.7)?.toInt()
        val bottomPopLayoutParam=FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height!!, Gravity.BOTTOM)
        // The cast throws ClassCastException unless the Context passed in is an Activity.
        hasSoftKeys((context as Activity).windowManager)
        contentContainer.layoutParams=bottomPopLayoutParam
    }

    fun initView(){
        // This casts the view to RecyclerView.
        list=findViewById(R.id.xprxylb) as RecyclerView
        initAdapter()
    }

    fun initAdapter() {
        var datas = arrayListOf<DataType<Any>>()
        // Placeholders carry only a section code and no resume data, so the sheet has its sections
        // before the network reply.
        datas.add(DataType(0, ""))
        datas.add(DataType(1, ""))
        datas.add(DataType(2, ""))
        datas.add(DataType(3, ""))
        datas.add(DataType(4, ""))
        datas.add(DataType(5, ""))

        adapter = ResumeSectionAdapter(context, datas, ResumeSectionTypeSupport())
        list?.layoutManager = LinearLayoutManager(context)
        list?.adapter = adapter
    }
    override fun setCustomFont(typeface: Typeface) {
    }
    fun animPlay(view:View){
        //显示view，3秒后隐藏
        val animtor = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f)
        animtor.setDuration(3000)
        animtor.start()
        animtor.addListener(object :android.animation.Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: android.animation.Animator?){}
            override fun onAnimationEnd(animation: android.animation.Animator?){
                view.visibility=View.GONE
                animtor.cancel()
            }
            override fun onAnimationCancel(animation: android.animation.Animator?){}
            override fun onAnimationStart(animation: android.animation.Animator?) {
                view.visibility=View.VISIBLE
            }
        })
    }

    fun getResume(id:Int){
        // The request needs the logged-in user's access token from App.
        APIServer.getInstence().server.getResume(id,App.getInstence().userData.access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<ResumeInfoData>>(){
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        // Failures are only logged, so the sheet keeps its placeholder sections.
                        Log.e("TT",e.toString())
                    }

                    override fun onNext(t: BaseData<ResumeInfoData>?) {
                        // A null response body throws here because of t!!.
                        showResume(t!!.result)
                    }

                    override fun onNoNetError() {
                    }
                })
    }
}

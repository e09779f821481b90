/*
 * Lists the user's videos, each row with an inline JZVD player, a cover image, a creation time and
 * a delete button. init fills in the empty-state text, builds the adapter and then asks
 * VideoPresenter for data, and showData appends rows and toggles the empty-state layout. Deleting
 * asks for confirmation in a Snackbar, shows a progress dialog and calls delVideo. The showDel
 * callback then clears the list and reloads it, and showSatus closes the dialog. Playback is
 * released on pause, and the back key is offered to the player first.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.video

import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.MyVideoData
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.MainActivity
import com.drarifen.xggplatform.utils.DateTimeTools

class VideoActivity : BaseMVPActivity<VideoPresenter>(), VideoContract.View, View.OnClickListener{

    /**
     * Replaced on every bind, so it points only at the player of the most recently bound row.
     */
    var videoplayer : JzvdStd? =null
    var adapter : BaseCommonAdapter<MyVideoData> ? = null


    var status = STARTUS.TOCOMPANY
    /**
     * The adapter is cleared first because showData appends; without that, the reload would
     * duplicate every remaining video.
     */
    override fun showDel() {
        adapter?.clear()
        mPresenter.getData()
    }

    override fun showData(data: List<MyVideoData>) {

        adapter?.add(data)

        adapter?.notifyDataSetChanged()

        // Checks the adapter's total size after appending, so the empty view shows only when no
        // rows exist at all, e.g. 0 new items on top of 3 existing ones keeps it hidden.
        if(adapter?.data?.size!! > 0){
            findViewById<LinearLayout>(R.id.layoutError).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.layoutError).visibility = View.VISIBLE
        }

    }

    override fun getPresenter(): VideoPresenter  {
        return  VideoPresenter()
    }


    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        title = "我的视频"
        findViewById<ViewStub>(R.id.errorLayout).inflate()
        findViewById<TextView>(R.id.text).text = "您还没有发布视频哦~"
        getIntentData()
        initAdapter()

        // Requested after initAdapter so the adapter exists when showData adds the results.
        mPresenter.getData()


    }

    fun initAdapter(){
        val data =ArrayList<MyVideoData>()


        adapter = object : BaseCommonAdapter<MyVideoData>(this, R.layout.layout_my_video_item, data) {
            override fun convert(holder: ViewHolder, t: MyVideoData, position: Int) {

                videoplayer = holder.getView<JzvdStd>(R.id.videoplayer)
                videoplayer?.setUp(t.video_url, "", JzvdStd.SCREEN_NORMAL)
                //隐藏全屏按键
                videoplayer?.fullscreenButton?.visibility = View.GONE
                // The cover is drawn into the player's thumbnail view, so it shows until playback
                // starts.
                Glide.with(mContext).load(t.cover).into(videoplayer?.thumbImageView!!)
                holder.setText(R.id.time, DateTimeTools.getToDateTime(t.created_at))


                holder.setOnClickListener(R.id.del, View.OnClickListener {
                    // The delete button alone removes nothing; the video is deleted only if the
                    // Snackbar's confirm action is tapped before it disappears.
                    Snackbar.make(findViewById<View>(R.id.del), "是否删除此视频 ? ", Snackbar.LENGTH_LONG).setAction("确定",object :  View.OnClickListener {
                        override fun onClick(v: View?) {
                            showProgressDialog(mContext,"删除中")
                            mPresenter.delVideo(t.id)
                        }

                    }).show()
                })
            }
        }

        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            finish()
        }

        if(item?.itemId==R.id.action_next){
            startToActivity(MainActivity::class.java)
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Closes the delete dialog whatever the status; no message is shown.
     */
    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
    }

    override fun showError(text: String?) {
    }

    override fun onPause() {
        // Stops all JZVD playback before the activity pauses, so videos do not keep playing after
        // the screen is left.
        Jzvd.releaseAllVideos()
        super.onPause()
    }

    override fun onBackPressed() {
        // When the player handles the back press, this returns early and the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    fun getIntentData(){
    }




    override fun getLayout(): Int {
        return R.layout.layout_list_activity
    }

    override fun onClick(v: View?) {

    }

}

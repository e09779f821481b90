/*
 * Shows the signed-in user's followed entries as a paged, pull-to-refresh list, and lets the user
 * unfollow or open each one. The pull-to-refresh layout drives loading: refresh clears the adapter
 * and resets page to 1, load-more reuses the current page, and both ask the presenter for data.
 * The presenter answers through showData, which appends rows, advances page and ends both refresh
 * indicators, or through showSatus, which shows any non-success status in a Snackbar. Every
 * unfollow goes through the presenter's toggleFollow and ends in autoRefresh, so the list reloads
 * from the first page.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.attention

import android.os.Bundle
import android.content.DialogInterface
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.SubscribedData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.home.user.jobs.JobsActivity
import com.drarifen.xggplatform.ui.mvp.home.user.resume.ResumeActivity

class AttentionActivity : BaseMVPActivity<AttentionPesenter>(), AttentionContract.View {

    /**
     * Null until initAdapter runs inside init, so every use goes through a safe call.
     */
    var adapter :BaseCommonAdapter<SubscribedData>?=null
    /**
     * Next page number to request. A refresh sets it to 1, and each page that arrives adds one.
     * After a refresh and two load-mores have all returned, the requests were for pages 1, 2 and
     * 3, and page is 4.
     */
    var page :Int=1
    /**
     * Counts the page as loaded even when it is empty and stops both the refresh and the load-more
     * indicator. The error layout is shown only when the adapter's data list holds no rows at all.
     */
    override fun showData(t: List<SubscribedData>) {
        adapter?.add(t)
        adapter?.notifyDataSetChanged()
        page++
        findViewById<PullToRefreshLayout>(R.id.refresh).finishRefresh()
        findViewById<PullToRefreshLayout>(R.id.refresh).finishLoadMore()
        if (adapter?.data?.size==0){
            findViewById<LinearLayout>(R.id.layoutError).visibility= View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.layoutError).visibility=View.GONE
        }
    }

    override fun getPresenter(): AttentionPesenter {
        return AttentionPesenter()
    }

    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        title="我的关注"
        // Inflating the stub puts its layout into the hierarchy; showData later looks up
        // R.id.layoutError by id to show or hide it.
        findViewById<ViewStub>(R.id.errorLayout).inflate()
        findViewById<PullToRefreshLayout>(R.id.refresh).setRefreshListener(object :BaseRefreshListener{
            override fun refresh() {
                // Clearing the rows and resetting page before the request makes a refresh reload
                // from page 1 instead of appending to the rows already shown.
                adapter?.clear()
                page=1
                mPresenter.getData(page)
            }

            // page has already been advanced by showData past the last page that arrived, so this
            // requests the next one.
            override fun loadMore() {
                mPresenter.getData(page)
            }

        })
        initAdapter()
        // Runs after initAdapter, so the first refresh has an adapter to clear and fill.
        findViewById<PullToRefreshLayout>(R.id.refresh).autoRefresh()
    }

    fun initAdapter() {
        var data = ArrayList<SubscribedData>()
        adapter=object: BaseCommonAdapter<SubscribedData>(this,R.layout.layout_cp_name_item,data){
            override fun convert(holder: ViewHolder, t: SubscribedData, position: Int) {
                holder.setText(R.id.title,t.job_name)
                // The pay range is written only when both salary ends are non-empty. Each end is
                // parsed with toInt, formatted by BaseInfoConfig.getMoney and joined as begin-end.
                if (!TextUtils.isEmpty(t.salary_begin) && !TextUtils.isEmpty(t.salary_end)) holder.setText(R.id.pay,"${BaseInfoConfig.getMoney(t.salary_begin!!.toInt())}-${BaseInfoConfig.getMoney(t.salary_end!!.toInt())}")
                holder.setText(R.id.address,t.detail_address)
                holder.setText(R.id.year,BaseInfoConfig.getAgeName(t.age))
                holder.setText(R.id.sex,BaseInfoConfig.getSexName(t.sex))
                holder.setText(R.id.height,BaseInfoConfig.getHeightName(t.height))
                // Tapping the delete area unfollows at once, without the confirmation that the
                // long press asks for. On success the list auto-refreshes from page 1.
                var del=holder.getView<LinearLayout>(R.id.del)
                del?.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        mPresenter.toggleFollow(t?.id!!,object: AttentionContract.Call {
                            override fun onCall() {
                                findViewById<PullToRefreshLayout>(R.id.refresh).autoRefresh()
                            }
                        })
                    }

                })
                holder.setOnLongClickListener(R.id.layout,object: View.OnLongClickListener{
                    override fun onLongClick(v: View?): Boolean {
                        // The long press asks first through showDelItem, and the unfollow runs
                        // only from that dialog's click listener.
                        showDelItem(object: DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                mPresenter.toggleFollow(t?.id!!,object: AttentionContract.Call {
                                    override fun onCall() {
                                        findViewById<PullToRefreshLayout>(R.id.refresh).autoRefresh()
                                    }
                                })
                            }

                        })
                        // Returning true consumes the long press, so the click listener on the
                        // same view does not also fire on release.
                        return true
                    }

                })
                holder.setOnClickListener(R.id.layout,object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Company users open the resume screen (id as an Int under Config.KEY) and
                        // other users the job screen (id as a String), both with TYPE 0.
                        if (App.getInstence().userType== STARTUS.TOCOMPANY) {
                            var bundle = Bundle()
                            bundle.putInt(Config.KEY, t?.id!!)
                            bundle.putInt("TYPE", 0)
                            startToActivity(ResumeActivity::class.java, bundle)
                        }else{
                            var bundle = Bundle()
                            bundle.putString(Config.KEY, t?.id.toString())
                            bundle.putInt("TYPE", 0)
                            startToActivity(JobsActivity::class.java,bundle)
                        }
                    }

                })
            }

        }
        // The list uses a vertical LinearLayoutManager and is bound to the adapter built above.
        findViewById<RecyclerView>(R.id.list).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter=adapter

    }

    override fun getLayout(): Int {
        return R.layout.layout_refresh_list
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's home button closes the screen, and the call still passes on to the
        // superclass.
        if (item?.itemId== android.R.id.home){
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Success statuses are ignored, so success messages from the presenter never reach the user.
     * Only errors and network failures appear, as a Snackbar.
     */
    override fun showSatus(s: StatusError?,text: String?) {
        if (s!=StatusError.STATUS_SUEESS) {
            showError(text)
        }
    }

    override fun showError(text: String?) {
        // The Snackbar is anchored to the R.id.layout view found in the activity.
        Snackbar.make(findViewById<View>(R.id.layout),text!!, Snackbar.LENGTH_SHORT).show()
    }
}

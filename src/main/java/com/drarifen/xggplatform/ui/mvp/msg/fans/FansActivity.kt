/*
 * Shows a list of fans in a RecyclerView, each row with avatar, name, a time taken from
 * pivot.created_at and a follow button. init sets up the toolbar, the empty-state view, the
 * adapter and pull-to-refresh, then asks FansPresenter for data once. The presenter answers
 * through showData, which appends the rows and shows or hides the empty view. Tapping a row's
 * button sends a follow toggle through the presenter, and only the success callback flips that
 * row's MyFansData flag and redraws the row.
 */
package com.drarifen.xggplatform.ui.mvp.msg.fans

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.MyFansData
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.utils.DateTimeTools

class FansActivity:BaseMVPActivity<FansPresenter>(),FansContract.View{

    override fun getLayout(): Int {
        return R.layout.layout_refresh_list
    }

    override fun getPresenter(): FansPresenter {
        return FansPresenter()
    }

    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The stub is inflated once at startup and is then removed from the hierarchy, so this
        // lookup and inflate must not run a second time.
        findViewById<ViewStub>(R.id.errorLayout).inflate()
        findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_msg_no_like_look)
        findViewById<TextView>(R.id.text).text="你还没有求职粉丝哦"
        title = getString(R.string.like_and_collect)
        initAdatper()
        // Both refresh and load-more close their spinners at once without sending a request, so
        // the list only ever holds what the single getData call below returned.
        findViewById<PullToRefreshLayout>(R.id.refresh).setRefreshListener(object :BaseRefreshListener{
            override fun loadMore() {
                findViewById<PullToRefreshLayout>(R.id.refresh).finishLoadMore()
            }

            override fun refresh() {
                findViewById<PullToRefreshLayout>(R.id.refresh).finishRefresh()
            }

        })
        // This is called after initAdatper so that the rows showData adds have an adapter to go
        // into; while adapter is null, adapter?.add would drop them.
        mPresenter.getData()
    }

    /**
     * This stays null until initAdatper runs. It is a field because the click callbacks built
     * inside convert need it to redraw their own row.
     */
    var adapter: BaseCommonAdapter<MyFansData>? = null

    fun initAdatper(){
        adapter=object :BaseCommonAdapter<MyFansData>(this,R.layout.layout_msg_fans_item, ArrayList()){
            override fun convert(holder: ViewHolder, t: MyFansData, position: Int) {
                holder.setAvatarUrl(R.id.avatar,t.avatar)
                holder.setText(R.id.name,t.username)
                // The raw pivot.created_at value is formatted by DateTimeTools.getTimeNow before
                // it is shown.
                holder.setText(R.id.time,DateTimeTools.getTimeNow(t.pivot.created_at))
                var tv=holder.getView(R.id.attention)as TextView
                // Both branches set both the label and the background, because a recycled holder
                // would otherwise keep the previous row's look.
                if (t.isIsFollowedBy){
                    tv.text="已关注"
                    tv.setBackgroundResource(R.drawable.ic_msg_fans_attr_def)
                }else{
                    tv.text="关注"
                    tv.setBackgroundResource(R.drawable.ic_msg_fans_attr_sel)
                }
                tv.setOnClickListener(object :View .OnClickListener{
                    override fun onClick(p0: View?) {
                        // The server is sent the fan's pivot.users_id; the position captured at
                        // bind time is used only to redraw the row afterwards.
                        mPresenter.toggleFollow(t.pivot.users_id,object :FansContract.Call{
                            override fun onCall() {
                                // t is flipped in place only once the server answers, so a failed
                                // request leaves the button unchanged.
                                if (t.isIsFollowedBy){
                                    t.isIsFollowedBy=false
                                }else{
                                    t.isIsFollowedBy=true
                                }
                                // Only this one row is redrawn, not the whole list.
                                adapter?.notifyItemChanged(position,t)
                            }
                        })
                    }

                })
            }

        }
        findViewById<RecyclerView>(R.id.list).layoutManager= LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter=adapter
    }

    /**
     * This is empty, so status reports from the presenter have no visible effect on this screen,
     * including the toggle's server message and network errors.
     */
    override fun showSatus(s: StatusError?, text: String?) {

    }

    override fun showError(text: String?) {

    }
    override fun showData(d: List<MyFansData>) {
        // New rows are appended to any existing rows, and then the whole list is redrawn. If
        // adapter is still null, the size check yields null, which is not 0, so the empty view is
        // hidden.
        adapter?.add(d)
        adapter?.notifyDataSetChanged()
        if (adapter?.data?.size == 0) {
            findViewById<LinearLayout>(R.id.layoutError).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.layoutError).visibility = View.GONE
        }
    }
    /**
     * The up arrow closes the screen, but the super result is still returned instead of true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            finish()
        return super.onOptionsItemSelected(item)
    }
}

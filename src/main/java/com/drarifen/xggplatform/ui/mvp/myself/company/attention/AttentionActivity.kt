/*
 * Shows a paged, pull-to-refresh list of the people the current user follows, and lets the user
 * open a person's resume or unfollow them. init wires the refresh layout so that a refresh clears
 * the adapter and fetches page 1, while load-more fetches the current page. Both go through the
 * presenter, which answers with showData or showSatus. showData appends the rows and advances
 * page, so page holds the next page to request. An unfollow, by the delete button or by a
 * confirmed long press, goes through the presenter's toggleFollow and on success calls
 * autoRefresh, which rebuilds the list from page 1.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.attention

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.UserAttentionData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.home.user.resume.ResumeActivity
import com.drarifen.xggplatform.ui.weiget.MooncaseLabelLayout
import com.drarifen.xggplatform.utils.DateTimeTools
import com.drarifen.xggplatform.utils.DeviceUtil

class AttentionActivity : BaseMVPActivity<AttentionPesenter>(), AttentionContract.View {
    /**
     * Appends rather than replaces: refresh clears the adapter first, so a refresh ends with only
     * page 1, and each load-more adds to the end. page is advanced even when t is empty, so a
     * further load-more asks for the page after it. Both finish calls run, so the spinner stops
     * whichever gesture started the load.
     */
    override fun showData(t: List<UserAttentionData>) {
        adapter?.add(t)
        adapter?.notifyDataSetChanged()
        page++
        findViewById<PullToRefreshLayout>(R.id.refresh).finishRefresh()
        findViewById<PullToRefreshLayout>(R.id.refresh).finishLoadMore()
        // The empty-state layout is shown only when no rows are held in total, for example after a
        // refresh that returns an empty list. An empty load-more after earlier rows keeps the list
        // visible, and a null adapter makes the comparison false and hides it.
        if (adapter?.data?.size == 0) {
            findViewById<LinearLayout>(R.id.layoutError).visibility = View.VISIBLE
            return
        }
        findViewById<LinearLayout>(R.id.layoutError).visibility = View.GONE
    }

    /**
     * Returns a fresh presenter each time it is called.
     */
    override fun getPresenter(): AttentionPesenter {
        return AttentionPesenter();
    }

    /**
     * Null until initAdapter runs; showData uses safe calls on it, so rows arriving before then
     * are dropped.
     */
    var adapter: BaseCommonAdapter<UserAttentionData>? = null;
    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar));
        title = "我的关注";
        // Inflated once here, before any load can finish; a ViewStub can be inflated only once, so
        // this must not run again.
        findViewById<ViewStub>(R.id.errorLayout).inflate();
        findViewById<PullToRefreshLayout>(R.id.refresh).setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                adapter?.clear();
                // Reset before the request so that page 1 is fetched; showData then moves page to
                // 2.
                page = 1;
                mPresenter.getData(page);
            }

            override fun loadMore() {
                // Requests page as left by the last successful showData; after a failed load it is
                // unchanged, so the same page is requested again.
                mPresenter.getData(page);
            }

        })
        initAdapter();
        // Runs after initAdapter so that the first load, started through the listener above, has a
        // list to fill.
        findViewById<PullToRefreshLayout>(R.id.refresh).autoRefresh();

    }

    fun initAdapter() {
        var datas: ArrayList<UserAttentionData> = ArrayList();
        // The backing list starts empty; rows come only from showData's add calls.
        adapter = object : BaseCommonAdapter<UserAttentionData>(this, R.layout.layout_user_name_item, datas) {
            override fun convert(holder: ViewHolder?, t: UserAttentionData, position: Int) {
                holder?.setAvatarUrl(R.id.icon, t.avatar);
                holder?.setText(R.id.name, t.username);
                holder?.setText(R.id.year, DateTimeTools.getYear(t.birthday));
                // For example, a height of 170 and a weight of 50 give "170 CM 50 KG ".
                holder?.setText(R.id.heighTorWigth, "${t.height} CM ${t.weight} KG ");
                holder?.setText(R.id.sanwei, t.bwh?.toString())
                // salary_begin!! throws a NullPointerException when a row has no starting salary,
                // which stops the bind.
                holder?.setText(R.id.money, "${BaseInfoConfig.getMoney(t.salary_begin!!.toInt())}/月");
                holder?.setText(R.id.shotSize, t.shoe_size.toString());
                var comentLayout = holder?.getView<MooncaseLabelLayout>(R.id.comentLayout);

                // label backgrounds cycle through these three drawables
                var backgrounds = intArrayOf(R.drawable.ic_user_comment_bg_3, R.drawable.ic_user_comment_bg_2, R.drawable.ic_user_comment_bg_1);
                // Rows are recycled, so labels left from a previously bound item are removed
                // before this item's are added, also when this item has none.
                comentLayout?.removeAllViews();
                if (t.label != null) {
                    var index = 0;
                    for (lab in t.label!!) {
                        var labelView = View.inflate(mContext, R.layout.layout_user_label, null);
                        // Each label gets 8dp right and bottom margins, which space the labels
                        // apart inside comentLayout.
                        var params = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                        params.bottomMargin = DeviceUtil.dp2px(8f);
                        params.rightMargin = DeviceUtil.dp2px(8f);
                        var name = labelView.findViewById<TextView>(R.id.name);
                        name.layoutParams = params;
                        name.text = lab;
                        // With four labels the backgrounds used are bg_3, bg_2, bg_1, then bg_3
                        // again for index 3.
                        name.setBackgroundResource(backgrounds[index % 3])
                        comentLayout?.addView(name);
                        index++;
                    }

                }
                holder?.setOnClickListener(R.id.layout, View.OnClickListener {
                    var bundle = Bundle();
                    // The resume id is passed under Config.KEY; a null resume_id throws here when
                    // the row is tapped.
                    bundle.putInt(Config.KEY, t.resume_id!!);
                    startToActivity(ResumeActivity::class.java, bundle);
                })
                holder?.setOnLongClickListener(R.id.layout, View.OnLongClickListener {
                    // Asks for confirmation first; only the dialog's click runs the unfollow,
                    // which on success reloads the whole list from page 1.
                    showDelItem(DialogInterface.OnClickListener { dialogInterface, i ->
                        mPresenter.toggleFollow(t.id!!, object : AttentionContract.Call {
                            override fun onCall() {
                                findViewById<PullToRefreshLayout>(R.id.refresh).autoRefresh()
                            }

                        })
                    });
                    // Consumed, so the row's click does not also open the resume.
                    true
                })
                // The delete button unfollows at once, without confirmation, and reloads the list
                // the same way as the long press.
                holder?.setOnClickListener(R.id.del, View.OnClickListener {
                    mPresenter.toggleFollow(t.id!!, object : AttentionContract.Call {
                        override fun onCall() {
                            findViewById<PullToRefreshLayout>(R.id.refresh).autoRefresh()
                        }

                    })
                });
            }

        };
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this);
        findViewById<RecyclerView>(R.id.list).adapter = adapter;
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's home item closes the screen; the call still falls through to the
        // superclass.
        if (item?.itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showSatus(s: StatusError?, text: String?) {
        // Success is silent; any other status, including a network error, shows its text in a
        // Snackbar.
        if (s != StatusError.STATUS_SUEESS) {
            showError(text);
        }
    }

    override fun showError(text: String?) {
        // An error without a message still shows one.
        Snackbar.make(findViewById<View>(R.id.layout), text ?: "请求失败", Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Next page number to request, starting at 1; the server receives it as offset.
     */
    var page = 1;
    override fun getLayout(): Int {
        return R.layout.layout_refresh_list;
    }

}

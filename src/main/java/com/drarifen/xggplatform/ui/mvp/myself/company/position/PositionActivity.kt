/*
 * Lists job posts in a pull-to-refresh RecyclerView and routes view, add, edit and delete actions
 * from each row. Data goes from the presenter's getData(page) into showData, which appends the
 * batch and advances page. Refresh resets page to 1 and clears the adapter first, while load-more
 * reuses the current page. Add and edit open AddPositionActivity with request code 1000, and one
 * returned mode string triggers a reload in onActivityResult. Before finishing by the home button
 * or back key, the received key is handed back as the result.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.position

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.JobInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.home.user.jobs.JobsActivity
import com.drarifen.xggplatform.utils.DateTimeTools

import java.util.Collections

class PositionActivity : BaseMVPActivity<PositionPresenter>(), PositionContract.View {

    /**
     * Kept as a field so refresh, showData and showDel can reach the adapter built in initAdapter;
     * it stays null until init runs.
     */
    var adapter: BaseCommonAdapter<JobInfoData>? = null
    /**
     * Next page to request: it starts at 1, is reset to 1 on refresh or after a delete, and rises
     * after each batch, so once page 1 has loaded the next load-more asks for page 2.
     */
    var page = 1
    /**
     * Read from the launching intent's extras and passed back unchanged by requesData.
     */
    var key = ""

    override fun getPresenter(): PositionPresenter {
        return PositionPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.layout_postition_list
    }

    fun getIntentData() {
        var intent = getIntent()
        if (intent.getExtras() != null) {
            // Read only when extras exist; otherwise key keeps its initial value.
            key = getIntent().getExtras().getString(Config.KEY)
        }
    }

    override fun init() {
        getIntentData()
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        setTitle("职位管理")
        // Inflating the stub puts its views in place before its text is set below.
        findViewById<ViewStub>(R.id.errorLayout).inflate()
        findViewById<TextView>(R.id.text).setText("您还没有发布过职位哦")
        findViewById<PullToRefreshLayout>(R.id.refresh).setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                // Refresh starts over, so the page goes back to 1 and old rows are cleared, so the
                // new first page is not appended to them.
                page = 1
                adapter?.clear()
                mPresenter.getData(page)
            }

            override fun loadMore() {
                // Load-more sends the current page, which showData already moved past the last
                // batch.
                mPresenter.getData(page)
            }
        })
        initAdapter()
        findViewById<Button>(R.id.submit).setOnClickListener {
            startToActivity(AddPositionActivity::class.java, 1000)
        }
        // Called last, after the listener and adapter are set up.
        findViewById<PullToRefreshLayout>(R.id.refresh).openRefresh()
    }

    fun initAdapter() {
        var data = arrayListOf<JobInfoData>()
        // This local adapter shadows the field and is copied into this.adapter further down.
        var adapter = object : BaseCommonAdapter<JobInfoData>(this, R.layout.layout_my_postition_item, data) {
            override fun convert(holder: ViewHolder?, t: JobInfoData, position: Int) {
                holder?.setText(R.id.title, t.job_name)
                // A value of 1 selects the first job-type label; any other value selects the
                // second.
                if (t.is_fulltime == 1) {
                    holder?.setText(R.id.jobType, "全职")
                } else {
                    holder?.setText(R.id.jobType, "兼职")
                }
                holder?.setText(R.id.pay, BaseInfoConfig.getMoney(t.salary_begin.toInt()) + "-" + BaseInfoConfig.getMoney(t.salary_end.toInt()))
                // When isOerdue returns true the overdue label is hidden; when it returns false
                // the label is shown.
                var current = DateTimeTools.isOerdue(t.valid)
                if (current) {
                    holder?.getView<TextView>(R.id.overdue)?.visibility = View.GONE
                } else {
                    holder?.getView<TextView>(R.id.overdue)?.visibility = View.VISIBLE
                }
                // Tapping the row opens JobsActivity with TYPE 1 and the id as a string, while the
                // edit button below passes the id as an int under the same key.
                holder?.setOnClickListener(R.id.layout, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var bundle = Bundle()
                        bundle.putInt("TYPE", 1)
                        bundle.putString(Config.KEY, t.id.toString())
                        startToActivity(JobsActivity::class.java, 1000, bundle)
                    }
                })
                holder?.setOnClickListener(R.id.edit, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var bundle = Bundle()
                        bundle.putInt(Config.KEY, t.id)
                        startToActivity(AddPositionActivity::class.java, 1000, bundle)
                    }
                })
                holder?.setOnClickListener(R.id.del, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Deleting needs a second tap on the Snackbar action; only then does the
                        // progress dialog open and delData run, and showSatus dismisses the dialog
                        // later.
                        Snackbar.make(findViewById(R.id.layout), "是否删除这个职位?", Snackbar.LENGTH_LONG).setAction("删除", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                showProgressDialog(mContext, "删除中")
                                mPresenter.delData(t.id)
                            }
                        }).show()
                    }
                })
            }
        }
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        this.adapter = adapter
        // data was just created empty, so the empty view starts visible until showData fills the
        // list.
        if (data.size == 0) {
            findViewById<LinearLayout>(R.id.layoutError).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.layoutError).visibility = View.GONE
        }
    }

    override fun showAdd() {
    }

    override fun showEdit() {

    }

    /**
     * After a delete the whole list is cleared and reloaded from page 1 instead of one row being
     * removed.
     */
    override fun showDel() {
        adapter?.clear()
        page = 1
        mPresenter.getData(page)
    }

    override fun showData(t: List<JobInfoData>) {
        Log.w("TT", t.size.toString())
        // The batch is reversed in place before appending, so each page is shown in the reverse of
        // the order it arrived in.
        Collections.reverse(t)
        adapter?.add(t)
        adapter?.notifyDataSetChanged()
        // The empty message shows only while no post is listed.
        if (adapter?.itemCount == 0) {
            findViewById<LinearLayout>(R.id.layoutError).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.layoutError).visibility = View.GONE
        }
        // Both indicators are stopped because either a refresh or a load-more may have started
        // this request.
        findViewById<PullToRefreshLayout>(R.id.refresh).finishRefresh()
        findViewById<PullToRefreshLayout>(R.id.refresh).finishLoadMore()
        // page rises only when a batch arrives, so if no data comes back the next load-more asks
        // for the same page again.
        page++
    }

    override fun showJobInfo(t: JobInfoData) {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home acts like the back key: the result is set, then the activity finishes.
            android.R.id.home -> {
                requesData()
                finish()
            }
        }
        when (item.itemId) {
            R.id.action_settings -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
        // Every status closes the progress dialog; only a status other than success shows the
        // error text.
        if (s != StatusError.STATUS_SUEESS) {
            showError(text)
        }
    }

    override fun showError(text: String?) {
        // An error without a message still shows one.
        Snackbar.make(findViewById<View>(R.id.layout), text ?: "请求失败", Snackbar.LENGTH_LONG).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or a missing intent leaves the list untouched.
        if (resultCode == RESULT_CANCELED || data == null)
            return
        var mode = data?.getStringExtra(Config.KEY)
        var post = data?.getStringExtra(Config.VALUE)
        // Only this one mode string resets page and refreshes the list; any other returned mode is
        // ignored.
        when (mode) {
            "修改成功" -> {
                page = 1
                findViewById<PullToRefreshLayout>(R.id.refresh).autoRefresh()
            }
            else -> {
            }
        }
    }

    fun requesData() {
        var intent = Intent()
        var bundle = Bundle()
        bundle.putString(Config.KEY, key)
        intent.putExtras(bundle)
        // The result code is 1000, and the intent carries key under Config.KEY.
        setResult(1000, intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                requesData()
                finish()
                // Returning false after finish skips the superclass back handling, since the
                // activity is already finishing.
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}

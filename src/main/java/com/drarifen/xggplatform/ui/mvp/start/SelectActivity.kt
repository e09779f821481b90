/*
 * Lets the user pick an identity after signing in. The screen sets up its toolbar and title, then
 * fills a tag cloud with a fixed set of labels. Taps on the two choice views open either the
 * company-contact info screen or the user info screen. The toolbar home item closes the screen.
 * The status and error callbacks from the view contract do nothing here.
 */
package com.drarifen.xggplatform.ui.mvp.start

import android.view.MenuItem
import android.view.View

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.ui.adapter.TextTagsAdapter
import com.drarifen.xggplatform.ui.mvp.start.tocompany.AskCompanyManInfoActivity
import com.drarifen.xggplatform.ui.mvp.start.touser.AskUserInfoActivity

import kotlinx.android.synthetic.main.layout_select.*

class SelectActivity : BaseMVPActivity<StartPrsenter>(), StartContract.View {
    override fun getLayout(): Int {
        return R.layout.layout_select
    }

    override fun getPresenter(): StartPrsenter {
        return StartPrsenter()
    }

    override fun init() {
        setSupportActionBar(toolsBar)
        title = "选择当前身份"
        // The adapter gets a fixed list of eleven labels, so the cloud always shows the same tags.
        fragment_tagcloud.setAdapter(TextTagsAdapter("革新", "个性化", "才艺", "小清新", "死宅", "中二", "崩坏", "神技能", "吃鸡", "无限法则", "设计"))
    }

    // Dispatches on the tapped view's id, so one handler can serve both choices; any other id
    // falls through and nothing happens.
    fun onClick(view: View) {
        when (view.id) {
            R.id.toCompany -> {
                startToActivity(AskCompanyManInfoActivity::class.java)
            }
            R.id.toAnchor -> {
                startToActivity(AskUserInfoActivity::class.java)
            }
        }
    }

    override fun showSatus(s: StatusError?, text: String?) {

    }

    override fun showError(text: String?) {

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar's up arrow reports android.R.id.home, and handling it closes this
            // screen.
            android.R.id.home -> {
                finish()
            }
        }
        // Super still runs for every item, and its result is what this method returns.
        return super.onOptionsItemSelected(item)
    }
}

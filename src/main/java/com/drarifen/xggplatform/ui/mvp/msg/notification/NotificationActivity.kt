/*
 * Shows a notification screen on the shared refresh-list layout, with an action bar whose up arrow
 * closes the activity. The presenter does nothing when attached. The pull-to-refresh listener ends
 * each refresh or load-more right away, so no data is fetched. The status and error callbacks
 * ignore what they receive.
 */
package com.drarifen.xggplatform.ui.mvp.msg.notification

import android.view.MenuItem
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import kotlinx.android.synthetic.main.layout_refresh_list.*

class NotificationActivity : BaseMVPActivity<NotificationPresenter>(), NotificationContract.View {
    override fun showSatus(s: StatusError?, text: String?) {
    }

    override fun showError(text: String?) {
    }

    override fun getPresenter(): NotificationPresenter = NotificationPresenter()

    override fun getLayout(): Int = R.layout.layout_refresh_list

    override fun init() {
        setSupportActionBar(toolsBar)
        // The action bar comes from toolsBar set just above. The up arrow enabled here is handled
        // in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.notification)

       refresh.setRefreshListener(object :BaseRefreshListener{
           override fun refresh() {
               refresh.finishRefresh()
           }

           override fun loadMore() {
               refresh.finishLoadMore()
           }
       })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // The home branch finishes the activity but does not return early, so the superclass
        // result is returned for every item.
        return super.onOptionsItemSelected(item)
    }
}

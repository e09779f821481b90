/*
 * Shows the merit screen. The MVP base class takes layout_merit and a fresh MeritPresenter from
 * this class, and init makes the toolbar the action bar and titles it my_merit. The options menu
 * is inflated from menu_save, and only the home button is acted on here; it closes the screen.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.merit

import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError

class MeritActivity : BaseMVPActivity<MeritPresenter>(), MeritContract.View {
    override fun getPresenter(): MeritPresenter {
        return MeritPresenter()
    }

    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        setTitle(getString(R.string.my_merit))
    }

    override fun showSatus(s: StatusError?, text: String?) {
        TODO("not implemented")
    }

    override fun showError(text: String?) {
        TODO("not implemented")
    }

    override fun getLayout(): Int {
        return R.layout.layout_merit
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Finishes on home but still passes every item, home included, on to super.
        if (item.itemId == android.R.id.home)
            finish()
        return super.onOptionsItemSelected(item)
    }
}

package com.drarifen.xggplatform.ui.mvp.myself.company.certification

import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseActivity

/**
 * Shown once AddCertificationActivity has sent the certificate: it only tells the user that the
 * certification now waits for review; the up arrow closes it.
 */
class CertificationEndActivity : BaseActivity() {

    override fun getLayout(): Int {
        return R.layout.layout_certification_end
    }

    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        title = "企业认证"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}

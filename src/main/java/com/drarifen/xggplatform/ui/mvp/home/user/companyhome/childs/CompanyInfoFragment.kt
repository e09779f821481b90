/*
 * Shows a company's address and description, read from the Serializable argument stored under
 * Config.VALUE. init calls getBundle, which reads that argument and writes straight into the
 * layout's views.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.companyhome.childs

import android.view.View
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.JobCompanyInfoData
import com.drarifen.xggplatform.bean.JobHiringInfoData
import com.drarifen.xggplatform.config.Config
import kotlinx.android.synthetic.main.layout_company_info.*

/**
 * 公司信息
 */
class CompanyInfoFragment : BaseMVPFragment<CompanyHomePresenter>(), CompanyContract.CompanyInfoView {
    var jobEntity: JobCompanyInfoData? = null
    override fun showError(text: String?) {

    }

    override fun showSatus(s: StatusError?, text: String?) {
    }

    fun getBundle() {
        if (arguments != null) {
            arguments!!.let {
                // Only a JobCompanyInfoData argument fills the views. With no arguments, or an
                // argument of any other type, the address and description keep the layout's own
                // text.
                if (it.getSerializable(Config.VALUE) is JobCompanyInfoData) {
                    jobEntity = it.getSerializable(Config.VALUE) as JobCompanyInfoData
                    address.text = jobEntity?.address
                    description.text = jobEntity?.company?.description
                } else if (it.getSerializable(Config.VALUE) is JobHiringInfoData) {

                }
            }
        }
    }

    // getBundle runs here because its synthetic view references need the fragment's inflated
    // layout.
    override fun init(v: View?) {
        getBundle()
    }

    override fun getPresenter(): CompanyHomePresenter {
        return CompanyHomePresenter()
    }

    override fun getLayout(): Int {
        return R.layout.layout_company_info
    }

}

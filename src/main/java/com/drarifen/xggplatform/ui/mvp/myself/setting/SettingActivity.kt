/*
 * Builds the settings screen as one RecyclerView whose rows are chosen by the current global user
 * type, STARTUS.TOCOMPANY or any other value. Each section row holds its own nested RecyclerView
 * of labelled setting items. The activity asks SettingPresenter for the user info and company info
 * in init. The presenter answers through the SettingContract.View callbacks, which store the
 * results in userInfo and companyInfo. The nested items read those fields to set their switches
 * and to choose how to switch editions. Logout, edition switching and switch toggles are sent to
 * the presenter, and showSatus closes the progress dialog opened for them.
 */
package com.drarifen.xggplatform.ui.mvp.myself.setting

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.Switch
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.AppManager
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.InfoUserData
import com.drarifen.xggplatform.bean.MyCompanyInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.MainActivity
import com.drarifen.xggplatform.ui.mvp.start.tocompany.AskCompanyManInfoActivity
import java.io.Serializable

/**
 * Acts as the View side of the settings contract: the presenter calls the show* methods below with
 * its results.
 */
class SettingActivity : BaseMVPActivity<SettingPresenter>(), SettingContract.View {


    /**
     * Stores the company without refreshing the list, because companyInfo is only read when the
     * edition-switch row is clicked, not while rows are bound.
     */
    override fun showMyCompany(company: MyCompanyInfoData) {
        this.companyInfo = company
    }

    override fun showInfoUser(info: InfoUserData) {
        this.userInfo = info
        // Rebinding makes the resume and phone switches read the new userInfo. The safe call does
        // nothing if a result arrives before initAdapter has created the adapter.
        adapter?.notifyDataSetChanged()
    }


    override fun showLogout() {
        // Logging out ends every activity the AppManager tracks, this one included.
        AppManager.getAppManager().closeAllActivity()
    }

    override fun showSwitchId(userType: STARTUS) {

        // Opens MainActivity and then stores the new user type globally. initAdapter reads that
        // value when it builds a list, so only a list built later shows the other edition's rows.
        startToActivity(MainActivity::class.java)

        App.getInstence().userType = userType

    }


    /**
     * Assigned once in initAdapter and stays null until init runs.
     */
    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null

    /**
     * Null until showInfoUser is called. While it is null, the switch rows leave their checked
     * state as it is, and the company path passes null to AskCompanyManInfoActivity.
     */
    var userInfo: InfoUserData? = null
    /**
     * Null means no company was reported. Clicking "切换至企业版" then opens the company info form
     * instead of asking the presenter to switch.
     */
    var companyInfo: MyCompanyInfoData? = null

    override fun getPresenter(): SettingPresenter {
        return SettingPresenter()
    }

    override fun getLayout(): Int {
        // This layout must contain the toolsBar toolbar and the list RecyclerView that init and
        // initAdapter look up.
        return R.layout.layout_list_activity


    }

    override fun init() {
        setSupportActionBar(findViewById(R.id.toolsBar))
        setTitle("设置")
        initAdapter()
        // Both requests go out together and may complete in either order. The list is already
        // built, so each result only fills in its own field.
        mPresenter.getUserInfo()
        mPresenter.getMyCompany()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button closes the screen, and the item still goes to super so the
        // base handling runs.
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }


    fun initAdapter() {
        // Item types: 0 logout, 1/2 job seeker sections, 3/4 company sections
        val data: ArrayList<DataType<Any>> = ArrayList()
        // Both editions end with the logout row. For example, TOCOMPANY gives the types [3, 4, 0],
        // and any other value gives [1, 2, 0].
        if (App.getInstence().userType == STARTUS.TOCOMPANY) {
            data.add(DataType(3, ""))
            data.add(DataType(4, ""))
            data.add(DataType(0, ""))
        } else {
            data.add(DataType(1, ""))
            data.add(DataType(2, ""))
            data.add(DataType(0, ""))
        }
        val smt = object : MultiItemTypeSupport<DataType<Any>> {
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                // A row's view type is the type number stored in its DataType. The string payload
                // is never read.
                return t.type
            }

            override fun getLayoutId(itemType: Int): Int {

                // Types 1 to 4 share view_list, which holds a nested itemList. Only type 0 uses
                // layout_exit. An unknown type falls through to return 0.
                when (itemType) {
                    0 -> return R.layout.layout_exit
                    1 -> return R.layout.view_list
                    2 -> return R.layout.view_list
                    3 -> return R.layout.view_list
                    4 -> return R.layout.view_list
                }

                return 0
            }
        }
        adapter = object : MultiItemCommonAdapter<DataType<Any>>(this, data, smt) {
            override fun convert(holder: ViewHolder, t: DataType<Any>?, position: Int) {

                // The type comes from smt through the adapter, so it matches the DataType.type of
                // the row at this position.
                when (getItemViewType(position)) {
                    0 -> {

                        holder.setOnClickListener(R.id.exitLayout, View.OnClickListener {
                            // Tapping the exit row only shows a confirmation Snackbar. The logout
                            // request is sent only from its "确定" action, and the progress dialog
                            // shown there is closed in showSatus.
                            val snackbar = Snackbar.make(findViewById<View>(R.id.exitLayout), "是否退出当前账号?", Snackbar.LENGTH_SHORT)
                                    .setAction("确定", View.OnClickListener {
                                        showProgressDialog(mContext, "退出账号中")
                                        mPresenter.logout()
                                    })
                            snackbar.show()
                        })
                    }

                    1 -> {
                        // Each bind creates a new string list and a new adapter for the nested
                        // RecyclerView, so a rebind replaces the inner items completely.
                        val view = holder.getView<RecyclerView>(R.id.itemList)
                        val data: ArrayList<String> = ArrayList()
                        data.add("修改手机号")

                        val itemAdapter = object : BaseCommonAdapter<String>(mContext, R.layout.layout_setting_item, data) {
                            override fun convert(holder: ViewHolder, t: String, position: Int) {

                                holder.setText(R.id.title, t)
                                // Clicks are matched on the label text, so a label renamed in the
                                // list must also be renamed in its when branch.
                                when (t) {

                                    "修改手机号" -> {
                                        holder.setOnClickListener(R.id.layout, View.OnClickListener {
                                            startToActivity(EditPhoneActivity::class.java)
                                        })
                                    }
                                }
                            }

                        }
                        view.layoutManager = LinearLayoutManager(mContext)
                        view.adapter = itemAdapter
                    }

                    2 -> {
                        val view = holder.getView<RecyclerView>(R.id.itemList)
                        val data: ArrayList<String> = ArrayList()
                        data.add("关于探儿")
                        data.add("展示简历")
                        data.add("公开电话")
                        data.add("吐槽不爽")
                        data.add("联系我们")
                        data.add("切换至企业版")

                        val itemAdapter = object : BaseCommonAdapter<String>(mContext, R.layout.layout_setting_item, data) {
                            override fun convert(holder: ViewHolder, t: String, position: Int) {

                                holder.setText(R.id.title, t)

                                // Only the two toggle rows show switchButton and hide the more
                                // arrow. Every row sets both views, because a recycled holder may
                                // still have the other row's settings.
                                if (t.equals("展示简历") || t.equals("公开电话")) {
                                    holder.getView<View>(R.id.switchButton).visibility = View.VISIBLE
                                    holder.getView<View>(R.id.more).visibility = View.GONE
                                } else {
                                    holder.getView<View>(R.id.switchButton).visibility = View.GONE
                                    holder.getView<View>(R.id.more).visibility = View.VISIBLE

                                }

                                when (t) {

                                    "关于探儿" -> {
                                        holder.setOnClickListener(R.id.layout, View.OnClickListener {
                                            startToActivity(AboutActivity::class.java)
                                        })
                                    }


                                    "展示简历" -> {

                                        val showResume = holder.getView<Switch>(R.id.switchButton)
                                        if (userInfo != null) {

                                            // The switch is on only when is_open is exactly 1. A
                                            // missing resume or any other value turns it off. For
                                            // example, is_open = 0 leaves it unchecked.
                                            if (userInfo?.resume?.is_open == 1) {
                                                showResume.isChecked = true
                                            } else {
                                                showResume.isChecked = false
                                            }

                                        }


                                        // Each change of the switch sends 1 when it is checked and
                                        // 0 when it is not. The value is not written back to
                                        // userInfo.
                                        showResume.setOnCheckedChangeListener { compoundButton, isChecked ->
                                            if (isChecked) {
                                                mPresenter.updataIsOpenReunme(1)
                                            } else {
                                                mPresenter.updataIsOpenReunme(0)
                                            }

                                        }
                                    }

                                    "公开电话" -> {
                                        val switchButton = holder.getView<Switch>(R.id.switchButton)
                                        if (userInfo != null) {

                                            // As with the resume switch, phone_enable must equal 1
                                            // for the switch to be on, and a missing user turns it
                                            // off.
                                            if (userInfo?.user?.phone_enable == 1) {
                                                switchButton.isChecked = true
                                            } else {
                                                switchButton.isChecked = false
                                            }

                                        }

                                        // As with the resume switch, each toggle sends 1 or 0.
                                        switchButton.setOnCheckedChangeListener { compoundButton, isChecked ->
                                            mPresenter.updataPhoneEnable(if (isChecked) 1 else 0)
                                        }
                                    }


                                    "吐槽不爽" -> {
                                        holder.setOnClickListener(R.id.layout, View.OnClickListener {
                                            startToActivity(FeedBackActivity::class.java)
                                        })
                                    }
                                    "联系我们" -> {
                                        holder.setOnClickListener(R.id.layout, View.OnClickListener {
                                            startToActivity(ContactUsActivity::class.java)
                                        })
                                    }

                                    "切换至企业版" -> {
                                        holder.setOnClickListener(R.id.layout, View.OnClickListener {

                                            // A known company lets the presenter switch to the
                                            // company edition directly, and showSwitchId later
                                            // opens MainActivity.
                                            if (companyInfo != null) {
                                                showProgressDialog(mContext, "切换中")
                                                mPresenter.setswitchId(STARTUS.TOCOMPANY)
                                            } else {

                                                val bundle = Bundle()
                                                // Hands the current userInfo to
                                                // AskCompanyManInfoActivity under Config.VALUE. The
                                                // nullable cast lets null through if the user info
                                                // has not arrived yet.
                                                bundle.putSerializable(Config.VALUE, userInfo as Serializable?)
                                                startToActivity(AskCompanyManInfoActivity::class.java, bundle)
                                            }

                                        })
                                    }


                                }
                            }

                        }
                        view.layoutManager = LinearLayoutManager(mContext)
                        view.adapter = itemAdapter
                    }

                    3 -> {
                        val view = holder.getView<RecyclerView>(R.id.itemList)
                        val data: ArrayList<String> = ArrayList()
                        data.add("修改手机号")
                        data.add("离线回复设置")
                        // These labels only set titles. The when below reacts to clicks on "修改手机号"
                        // alone.
                        data.add("企业成员列表")


                        val itemAdapter = object : BaseCommonAdapter<String>(mContext, R.layout.layout_setting_item, data) {
                            override fun convert(holder: ViewHolder, t: String, position: Int) {

                                holder.setText(R.id.title, t)
                                when (t) {

                                    "修改手机号" -> {
                                        holder.setOnClickListener(R.id.layout, View.OnClickListener {
                                            startToActivity(EditPhoneActivity::class.java)
                                        })
                                    }
                                }
                            }

                        }
                        view.layoutManager = LinearLayoutManager(mContext)
                        view.adapter = itemAdapter
                    }


                    4 -> {
                        val view = holder.getView<RecyclerView>(R.id.itemList)
                        val data: ArrayList<String> = ArrayList()
                        data.add("关于探儿")
                        data.add("吐槽不断")
                        data.add("联系我们")
                        data.add("切换至求职版")

                        val itemAdapter = object : BaseCommonAdapter<String>(mContext, R.layout.layout_setting_item, data) {
                            override fun convert(holder: ViewHolder, t: String, position: Int) {

                                holder.setText(R.id.title, t)

                                when (t) {

                                    "关于探儿" -> {
                                        holder.setOnClickListener(R.id.layout, View.OnClickListener {
                                            startToActivity(AboutActivity::class.java)
                                        })
                                    }

                                    "吐槽不断" -> {
                                        holder.setOnClickListener(R.id.layout, View.OnClickListener {
                                            startToActivity(FeedBackActivity::class.java)
                                        })
                                    }
                                    "联系我们" -> {
                                        holder.setOnClickListener(R.id.layout, View.OnClickListener {
                                            startToActivity(ContactUsActivity::class.java)
                                        })
                                    }

                                    "切换至求职版" -> {
                                        // Switching back to the job-seeker edition needs no
                                        // company check and always goes to the presenter.
                                        holder.setOnClickListener(R.id.layout, View.OnClickListener {
                                            showProgressDialog(mContext, "切换中")
                                            mPresenter.setswitchId(STARTUS.TOUSER)
                                        })
                                    }
                                }
                            }

                        }
                        view.layoutManager = LinearLayoutManager(mContext)
                        view.adapter = itemAdapter
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
    }


    override fun showSatus(s: StatusError?, text: String?) {
        // Every status closes the progress dialog opened by logout or by an edition switch,
        // whether the call succeeded or not.
        dismissProgressDialog()
        when (s) {
            StatusError.STATUS_SUEESS -> {
            }
        }
    }

    override fun showError(text: String?) {
        // The message must be non-null, because !! throws on null. The Snackbar is anchored to the
        // first view found with the id layout.
        Snackbar.make(findViewById<View>(R.id.layout), text!!, Snackbar.LENGTH_SHORT).show()
    }
}

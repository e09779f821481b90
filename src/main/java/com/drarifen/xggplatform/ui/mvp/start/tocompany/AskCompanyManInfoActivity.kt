/*
 * Collects a user's avatar, name, position and company name as rows of a list screen, then hands
 * them to the next screen. init builds the adapter first and only then fills its rows from the
 * intent extra, because every row update goes through the nullable adapter and would be skipped if
 * it did not exist yet. Rows are edited through EditActivity or the image picker, and their
 * results come back in onActivityResult, which writes them into fixed adapter positions.
 * Submitting calls the presenter's sendUpUserData, and showData then reads rows 0 to 3 back out
 * into the bundle for AskCompanyInfoActivity.
 */
package com.drarifen.xggplatform.ui.mvp.start.tocompany

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.content.Intent
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.InfoUserData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.EditActivity
import com.drarifen.xggplatform.utils.DeviceUtil
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig

class AskCompanyManInfoActivity : BaseMVPActivity<ToCompanyPrsenter?>(), ToCompanyContract.View {

    /**
     * Holds the five rows by position: 0 avatar, 1 name, 2 position, 3 company name, 4 submit
     * button. Every method here reads and writes these indexes directly, so reordering the rows
     * breaks them all.
     */
    var adapter: MultiItemCommonAdapter<DataType<Any?>>? = null
    /**
     * Request code for the image picker, kept apart from the 1000 used for EditActivity so
     * onActivityResult can tell the picked-image result from text edits.
     */
    val REQUEST_LIST_CODE = 10001
    override fun showIMG(url: String) {
        // Replaces row 0 with the URL as its value. notifyDataSetChanged rebinds every row, so the
        // submit button's enabled look is recomputed at the same time.
        adapter?.set(0, DataType<Any?>(0, "头像", "", url))
        adapter?.notifyDataSetChanged()
    }

    override fun showVideo(url: String) {

    }


    override fun showData(d: BaseData<Any>) {
        // The incoming data is not used; the bundle is built from the current row values. Because
        // toString is called on a nullable value, an empty row yields the text "null", not null.
        val avatar = adapter?.get(0)?.t.toString()
        val name = adapter?.get(1)?.t.toString()
        val position = adapter?.get(2)?.t.toString()
        val companyName = adapter?.get(3)?.t.toString()
        val bundle = Bundle()
        bundle.putString("avator",avatar)
        bundle.putString("name",name)
        bundle.putString("postion",position)
        bundle.putString("companyName",companyName)
        // The bundle keys are spelled "avator" and "postion", so the receiving screen must read
        // them with those exact spellings.
        startToActivity(AskCompanyInfoActivity::class.java, bundle)
    }

    override fun getPresenter(): ToCompanyPrsenter {
        return ToCompanyPrsenter()
    }

    fun getIntentData() {
        if (intent.extras != null) {
            // InfoUserData seeds the rows: avatar from user.avatar, name from user.username,
            // position from user.user_company_title.
            var data = intent.extras.getSerializable(Config.VALUE) as InfoUserData
            Log.e("TT ", data.toString())
            if (data != null) {
                adapter?.set(0, DataType<Any?>(0, resources.getString(R.string.avator), "", data.user.avatar))
                adapter?.set(1, DataType<Any?>(1, resources.getString(R.string.name), resources.getString(R.string.please_enter), data.user.username))
                adapter?.set(2, DataType<Any?>(1, resources.getString(R.string.my_position), resources.getString(R.string.please_enter), data.user.user_company_title))
                // The company name row is always reset to an empty value here, so the user must
                // enter it even when the other rows are prefilled.
                adapter?.set(3, DataType<Any?>(1, resources.getString(R.string.my_company_name), resources.getString(R.string.please_enter), ""))
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        setTitle("个人资料")
        initAdapter()
        // This call must come after initAdapter. Otherwise every adapter set call in getIntentData
        // runs on null and the prefilled values are lost.
        getIntentData()
    }

    fun initAdapter() {
        // The DataType arguments are read in convert as type, title, hint (content) and value (t).
        // Rows start with no value, so verify fails until each one is filled.
        val data: MutableList<DataType<Any?>> = ArrayList<DataType<Any?>>()
        data.add(DataType<Any?>(0, resources.getString(R.string.avator)))
        data.add(DataType<Any?>(1, resources.getString(R.string.name), resources.getString(R.string.please_enter)))
        data.add(DataType<Any?>(1, resources.getString(R.string.my_position), resources.getString(R.string.please_select)))
        data.add(DataType<Any?>(1, resources.getString(R.string.my_company_name), resources.getString(R.string.please_enter)))
        // A type 2 row only renders the submit button; its title and hint are never shown.
        data.add(DataType<Any?>(2, "", ""))
        val spt: MultiItemTypeSupport<DataType<Any?>> = object : MultiItemTypeSupport<DataType<Any?>> {
            // Maps the row type to its layout. Unknown types fall back to the input layout.
            override fun getLayoutId(itemType: Int): Int {
                when (itemType) {
                    0 -> return R.layout.layout_info_avator
                    1 -> return R.layout.layout_info_input
                    2 -> return R.layout.layout_info_submit
                    else -> return R.layout.layout_info_input
                }
            }

            override fun getItemViewType(position: Int, t: DataType<Any?>): Int {
                // The row type comes from the DataType's own type field, not from its position, so
                // the layout depends on what each row holds.
                return t.type
            }
        }
        adapter = object : MultiItemCommonAdapter<DataType<Any?>>(this, data, spt) {
            override fun convert(holder: ViewHolder, t: DataType<Any?>, position: Int) {
                // Type 0 binds the avatar row, type 1 the text rows (switched again on position
                // for their click target), and type 2 the submit button.
                when (getItemViewType(position)) {
                    0 -> {
                        holder.setText(R.id.text, t.title)
                        // With no value, setAvatarUrl is skipped, so the image view keeps whatever
                        // the layout or a recycled view already shows.
                        if (t.t != null) {
                            holder.setAvatarUrl(R.id.img, t.t.toString())
                        }
                        holder.setOnClickListener(R.id.header, View.OnClickListener { showAvator() })
                    }
                    1 -> {
                        holder.setText(R.id.text, t.title)
                        holder.setTextHint(R.id.content, t.content)
                        if (t.t != null) {
                            holder.setText(R.id.content, t.t.toString())
                        } else {
                            holder.setText(R.id.content, "")
                        }
                        // Each text row opens EditActivity with a key, its current value and a
                        // tip. The key is what onActivityResult later matches to choose which row
                        // to update.
                        when (position) {
                            1 -> holder.setOnClickListener(R.id.header, View.OnClickListener {
                                val bundle = Bundle()
                                bundle.putString(Config.KEY, "名字")
                                bundle.putString(Config.VALUE, t.t?.toString())
                                bundle.putString(Config.TIPS, "请输入您的名字")
                                startToActivity(EditActivity::class.java, 1000, bundle)
                            })
                            2 -> {
                                val layout = holder.getView(R.id.header) as ConstraintLayout
                                var params = layout.layoutParams as ViewGroup.MarginLayoutParams
                                // Only the position row gets a 16dp top margin on its header.
                                params.topMargin = DeviceUtil.dp2px(16f)
                                layout.layoutParams = params
                                holder.setOnClickListener(R.id.header, View.OnClickListener {
                                    val bundle = Bundle()
                                    bundle.putString(Config.KEY, "我的职位")
                                    bundle.putString(Config.VALUE, t.t?.toString())
                                    bundle.putString(Config.TIPS, "请输入您在的公司我的职位")
                                    startToActivity(EditActivity::class.java, 1000, bundle)
                                })
                            }
                            3 -> {
                                holder.setOnClickListener(R.id.header, View.OnClickListener {
                                    val bundle = Bundle()
                                    bundle.putString(Config.KEY, "公司全称")
                                    bundle.putString(Config.VALUE, t.t?.toString())
                                    bundle.putString(Config.TIPS, "请输入您的公司全称")
                                    startToActivity(EditActivity::class.java, 1000, bundle)
                                })
                            }
                        }
                    }
                    2 -> {
                        val bt = holder.getView(R.id.bt) as Button
                        bt.setText(R.string.next_step)
                        // Evaluated on every bind without tips. Example: avatar and name set,
                        // position empty, so verify returns false and the button gets the
                        // xml_login_button_bg background until a later notifyDataSetChanged
                        // rebinds it.
                        if (verify(false)) {
                            bt.setBackgroundResource(R.drawable.xml_login_button)
                        } else {
                            bt.setBackgroundResource(R.drawable.xml_login_button_bg)
                        }
                        bt.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                if (verify(true)) {
                                    showProgressDialog(mContext, "提交中")
                                    // The whole row list, including the submit row at index 4, is
                                    // passed to the presenter after a progress dialog opens;
                                    // showSatus is what dismisses that dialog.
                                    mPresenter!!.sendUpUserData(adapter?.data!! as List<DataType<Any>>)
                                }
                            }

                        })
                    }
                }
            }
        }
        // The layout manager is set before the adapter so the list can lay out its rows as soon as
        // it gets them.
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
    }


    /**
     * 更换头像
     */
    fun showAvator() {
        // 自由配置选项
        val config = ISListConfig.Builder() // 是否多选
                .multiSelect(false) // 是否记住上次选中记录
                .rememberSelected(false) // “确定”按钮背景色
                .btnBgColor(Color.GRAY) // “确定”按钮文字颜色
                .btnTextColor(resources.getColor(R.color.text_title)) // 使用沉浸式状态栏
                .statusBarColor(Color.WHITE)
                // 标题
                .title("图片") // 标题文字颜色
                .titleColor(resources.getColor(R.color.text_title)) // TitleBar背景色
                .titleBgColor(Color.WHITE) // 裁剪大小。needCrop为true的时候配置
                .cropSize(1, 1, 200, 200)
                .needCrop(true) // 是否显示相机
                .needCamera(false) // 最大选择图片数量
                .maxNum(9)
                .build()
        // The picker returns its chosen paths under the "result" extra with REQUEST_LIST_CODE, and
        // onActivityResult handles them there.
        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE)
    }

    /**
     * Checks rows 0 to 3 in order and stops at the first one with a null or empty value. With
     * isTips it shows one Snackbar naming only that row. Example: avatar set, name empty gives
     * "请填写姓名" and false, even if position and company are also empty.
     */
    fun verify(isTips: Boolean): Boolean {
        if (adapter?.data == null) {
            return false
        } else {
            if (adapter?.get(0)?.t != null && !TextUtils.isEmpty(adapter?.get(0)?.t.toString())) {
                if (adapter?.get(1)?.t != null && !TextUtils.isEmpty(adapter?.get(1)?.t.toString())) {
                    if (adapter?.get(2)?.t != null && !TextUtils.isEmpty(adapter?.get(2)?.t.toString())) {
                        if (adapter?.get(3)?.t != null && !TextUtils.isEmpty(adapter?.get(3)?.t.toString())) {
                            return true
                        } else {
                            if (isTips) {
                                Snackbar.make(findViewById(R.id.layout), "请填写公司全称", Snackbar.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        if (isTips) {
                            Snackbar.make(findViewById(R.id.layout), "请填写我的职位", Snackbar.LENGTH_LONG).show()
                        }
                    }
                } else {
                    if (isTips) {
                        Snackbar.make(findViewById(R.id.layout), "请填写姓名", Snackbar.LENGTH_LONG).show()
                    }
                }
            } else {
                if (isTips) {
                    Snackbar.make(findViewById(R.id.layout), "请选择头像", Snackbar.LENGTH_LONG).show()
                }
            }
        }
        // Reached from every branch that found an empty row, and after the tip if one was shown.
        return false
    }

    /**
     * 这个函数事件监听
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            when (item.itemId) {
                // After finishing on the home button, the event still goes on to the superclass
                // handler.
                android.R.id.home -> finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
        // Always dismisses the submit dialog. The text is shown through showError only when the
        // status is anything other than STATUS_ERROR.
        if (s != StatusError.STATUS_ERROR) {
            showError(text)
        }
    }

    override fun showError(text: String?) {
        // Uses the same R.id.layout anchor as verify's tips, so errors and tips appear in the same
        // place.
        Snackbar.make(findViewById(R.id.layout), text!!, Snackbar.LENGTH_LONG).show()
    }
    override fun getLayout(): Int {
        // The shared list layout must contain R.id.list, R.id.toolsBar and R.id.layout, which are
        // all looked up by id in this class.
        return R.layout.layout_list_activity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than cancelled with data is handled. The key matching below runs for
        // every request code, including the image picker's.
        if (resultCode != Activity.RESULT_CANCELED && data != null) {
            val key = data.getStringExtra(Config.KEY)
            val value = data.getStringExtra(Config.VALUE)
            verify(false)
            // The returned key picks the row. The name and position keys are matched as literal
            // strings, and the company name key is matched against the my_company_name resource
            // string.
            if (key == "名字") {
                adapter?.set(1, DataType<Any?>(1, resources.getString(R.string.name), resources.getString(R.string.please_enter), value))
                adapter?.notifyDataSetChanged()
            } else if (key == resources.getString(R.string.my_company_name)) {
                adapter?.set(3, DataType<Any?>(1, resources.getString(R.string.my_company_name), resources.getString(R.string.please_enter), value))
                adapter?.notifyDataSetChanged()
            } else if (key == "我的职位") {
                adapter?.set(2, DataType<Any?>(1, "我的职位", resources.getString(R.string.please_enter), value))
                adapter?.notifyDataSetChanged()
            }
            // For the picker, only the first selected path is sent to the presenter's submitData;
            // the avatar row itself changes only once showIMG is called with a URL.
            if (requestCode == REQUEST_LIST_CODE) {
                var imgList = data.getStringArrayListExtra("result")
                // An empty selection list sends nothing and leaves the avatar row as it was.
                if (imgList.size > 0) {
                    mPresenter!!.submitData(imgList[0])
                }
            }
        }
    }


}

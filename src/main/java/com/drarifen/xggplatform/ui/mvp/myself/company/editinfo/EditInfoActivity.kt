/*
 * Shows and edits a company user's profile as a five-row list: an avatar row followed by four text
 * rows, prefilled from an InfoCompanyUserData passed in the launching intent. Tapping a text row
 * opens EditActivity with request code 1000 and a bundle holding a key, a tip and the current
 * value. onActivityResult matches the returned key and rewrites the row at a fixed index. Tapping
 * the avatar opens the image selector, and the first chosen path goes to the presenter. The save
 * menu item sends the whole row list to the presenter. initAdapter, getintentData, verify,
 * onActivityResult and showIMG all address rows by index 0 to 4, so the row order must stay the
 * same in each of them.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.editinfo

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.InfoCompanyUserData
import com.drarifen.xggplatform.bean.MyCompanyInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.EditActivity
import com.drarifen.xggplatform.ui.mvp.start.tocompany.AskCompanyInfoActivity
import com.drarifen.xggplatform.utils.DeviceUtil
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig

class EditInfoActivity : BaseMVPActivity<EditInfoPresenter>(), EditInfoContract.View {
    /**
     * init, initAdapter and the Snackbar calls look up toolsBar, list and layout by id, so this
     * layout's view tree must provide those ids.
     */
    override fun getLayout(): Int {
        return R.layout.layout_list_activity
    }

    /**
     * Filled by getintentData from the intent extras and read only there.
     */
    var info: InfoCompanyUserData? = null

    /**
     * Null until initAdapter runs. Every access uses ?., so calls made before that do nothing.
     * Each row's t field holds the value shown or edited for that row.
     */
    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null

    /**
     * Separates the image selector's result from the EditActivity results, which all come back
     * with request code 1000.
     */
    val REQUEST_LIST_CODE = 10001



    /**
     * Hands result code 1000 and a bundle back to the caller, shows the message in a Snackbar,
     * then closes this screen.
     */
    override fun showSubmit() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString(Config.KEY, "修改成功")
        intent.putExtras(bundle)
        setResult(1000, intent)
        showError("修改成功")
        finish()
    }

    /**
     * Replaces row 0 with a type-0 row carrying the new URL, so convert binds it through the
     * avatar branch and loads that URL.
     */
    override fun showIMG(url: String) {
        adapter?.set(0, DataType(0, "头像", "", url))
        adapter?.notifyDataSetChanged()
    }

    override fun getPresenter(): EditInfoPresenter {
        return EditInfoPresenter()
    }

    /**
     * When extras exist, builds five rows with the same types, titles and hints as initAdapter,
     * each carrying the user's current value in t. It passes them to the adapter with addDatas. If
     * the extras are missing or the user is null, the adapter keeps only the placeholder rows.
     */
    fun getintentData() {
        if (intent.extras != null) {
            info = intent.extras.getSerializable(Config.KEY) as InfoCompanyUserData?
            if (info!!.user == null) return
            val data = ArrayList<DataType<Any>>()
            data.add(
                DataType<Any>(
                    0,
                    resources.getString(R.string.avator),
                    "",
                    info?.user!!.avatar
                )
            )
            data.add(
                DataType<Any>(
                    1,
                    resources.getString(R.string.name),
                    resources.getString(R.string.please_enter),
                    info?.user!!.username
                )
            )
            data.add(
                DataType<Any>(
                    1,
                    "地区",
                    resources.getString(R.string.please_select),
                    info?.user!!.location
                )
            )
            data.add(
                DataType<Any>(
                    1,
                    "我的职位",
                    resources.getString(R.string.please_enter),
                    info?.user!!.user_company_title
                )
            )
            data.add(
                DataType<Any>(
                    1,
                    "微信号",
                    resources.getString(R.string.please_enter),
                    info?.user!!.weixin
                )
            )
            adapter?.addDatas(data)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * initAdapter must run before getintentData. Otherwise adapter is still null, and the rows
     * built from the intent are dropped by the ?. calls.
     */
    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        title = "公司个人资料编辑"
        initAdapter()
        getintentData()
    }

    fun initAdapter() {
        // Placeholder rows carry a title and hint but no value, so verify fails on every row until
        // data arrives.
        var rows = ArrayList<DataType<Any>>()
        rows.add(DataType(0, resources.getString(R.string.avator)))
        rows.add(DataType(1, resources.getString(R.string.name), resources.getString(R.string.please_enter)))
        rows.add(DataType(1, "地区", resources.getString(R.string.please_select)))
        rows.add(DataType(1, "我的职位", resources.getString(R.string.please_enter)))
        rows.add(DataType(1, "微信号", resources.getString(R.string.please_enter)))
        // Maps a row's type to its layout: 0 to the avatar layout, 1 to the input layout, 2 to the
        // submit layout. Any other type falls back to the input layout.
        val spt = object : MultiItemTypeSupport<DataType<Any>> {
            override fun getItemViewType(position: Int, info: DataType<Any>): Int {
                return info.type
            }

            override fun getLayoutId(itemType: Int): Int {
                if (itemType == 0)
                    return R.layout.layout_info_avator
                if (itemType == 1)
                    return R.layout.layout_info_input
                if (itemType == 2)
                    return R.layout.layout_info_submit
                return R.layout.layout_info_input
            }

        }
        adapter = object : MultiItemCommonAdapter<DataType<Any>>(this, rows, spt) {
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                when (getItemViewType(position)) {
                    0 -> {
                        holder.setText(R.id.text, t.title)
                        // A row built without a value leaves the avatar view unset.
                        if (t.t != null) holder.setAvatarUrl(R.id.content, "${t.t}")
                        holder.setOnClickListener(R.id.layout, View.OnClickListener { showAvator() })
                    }
                    1 -> {
                        holder.setText(R.id.text, t.title?.toString())
                        holder.setTextHint(R.id.content, t.content?.toString())
                        // The else clears the text. Holders are recycled, so without it a row with
                        // no value would keep text bound for an earlier row.
                        if (t.t != null)
                            holder.setText(R.id.content, t.t?.toString())
                        else holder.setText(R.id.content, "")
                        // The title picks the click handler. Each handler sends its key, a tip and
                        // the current value to EditActivity. The same key comes back in
                        // onActivityResult and selects which row to rewrite.
                        when (t.title) {
                            resources.getString(R.string.name) -> holder.setOnClickListener(
                                R.id.layout,
                                View.OnClickListener {
                                    val bundle = Bundle();
                                    bundle.putString(Config.KEY, "名字")
                                    bundle.putString(Config.TIPS, "请输入您的名字")
                                    bundle.putString(Config.VALUE, t.t?.toString())
                                    startToActivity(EditActivity::class.java, 1000, bundle)
                                })
                            "地区" -> {
                                val layout = holder.getView<ConstraintLayout>(R.id.layout)
                                val params: ViewGroup.MarginLayoutParams =
                                    layout.layoutParams as ViewGroup.MarginLayoutParams
                                // Adds a 16dp top margin above this row, which sets it apart from
                                // the name row.
                                params.topMargin = DeviceUtil.dp2px(16f)
                                layout.layoutParams = params
                                holder.setOnClickListener(
                                    R.id.layout,
                                    View.OnClickListener {

                                        val bundle = Bundle();
                                        bundle.putString(Config.KEY, "地区")
                                        bundle.putString(Config.TIPS, "请输入您的公司地区")
                                        bundle.putString(Config.VALUE, t.t?.toString())
                                        startToActivity(EditActivity::class.java, 1000, bundle)
                                    })
                            }
                            "我的职位" -> {
                                val layout = holder.getView<ConstraintLayout>(R.id.layout)
                                val params: ViewGroup.MarginLayoutParams =
                                    layout.layoutParams as ViewGroup.MarginLayoutParams
                                // Resets the margin to 0. A recycled holder that last showed the
                                // 地区 row would otherwise keep its 16dp gap.
                                params.topMargin = 0
                                layout.layoutParams = params
                                holder.setOnClickListener(
                                    R.id.layout,
                                    View.OnClickListener {
                                        val bundle = Bundle();
                                        bundle.putString(Config.KEY, "我的职位")
                                        bundle.putString(Config.TIPS, "请输入您的我的职位")
                                        bundle.putString(Config.VALUE, t.t?.toString())
                                        startToActivity(EditActivity::class.java, 1000, bundle)
                                    })
                            }
                            "公司简称" -> holder.setOnClickListener(
                                R.id.layout,
                                View.OnClickListener {
                                    val bundle = Bundle();
                                    bundle.putString(Config.KEY, "公司简称")
                                    bundle.putString(Config.TIPS, "请输入您的公司简称")
                                    bundle.putString(Config.VALUE, t.t?.toString())
                                    startToActivity(EditActivity::class.java, 1000, bundle)
                                })
                            "微信号" -> holder.setOnClickListener(
                                R.id.layout,
                                View.OnClickListener {
                                    val bundle = Bundle();
                                    bundle.putString(Config.KEY, "微信号")
                                    bundle.putString(Config.TIPS, "请输入您的微信号")
                                    bundle.putString(Config.VALUE, t.t?.toString())
                                    startToActivity(EditActivity::class.java, 1000, bundle)
                                })
                        }
                    }
                    2 -> {
                        val btn = holder.getView<Button>(R.id.btn_submit)
                        // verify(false) only picks the button background and shows no message.
                        if (verify(false)) btn.setBackgroundResource(R.drawable.xml_login_button)
                        else btn.setBackgroundResource(R.drawable.xml_login_button_bg)
                        btn.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // verify(true) runs first, so rows 0 to 3 hold non-empty values
                                // before toString reads them by fixed index and they are handed to
                                // AskCompanyInfoActivity.
                                if (verify(true)) {
                                    val avator = adapter?.get(0)?.t.toString()
                                    val name = adapter?.get(1)?.t.toString()
                                    val postion = adapter?.get(2)?.t.toString()
                                    val companyName = adapter?.get(3)?.t.toString()
                                    val bundle = Bundle()
                                    bundle.putString("avator", avator)
                                    bundle.putString("name", name)
                                    bundle.putString("postion", postion)
                                    bundle.putString("companyName", companyName)
                                    startToActivity(AskCompanyInfoActivity::class.java, bundle)
                                }
                            }

                        })
                    }
                }
            }

        }
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
    }

    /**
     * Configures the picker for single selection, with no camera entry and a 1:1 crop to 200 by
     * 200. The picked path returns through onActivityResult under the "result" extra, with
     * REQUEST_LIST_CODE.
     */
    fun showAvator() {
        val config = ISListConfig.Builder()
            // 是否多选
            .multiSelect(false)

            // 是否记住上次选中记录
            .rememberSelected(false)

            // “确定”和“预览”的按钮背景色
            .btnBgColor(Color.GRAY)

            // “确定”和“预览”的按钮文字颜色
            .btnTextColor(resources.getColor(R.color.text_title))

            // 状态栏颜色
            .statusBarColor(Color.WHITE)

            // 标题
            .title("图片")

            // 标题文字颜色
            .titleColor(resources.getColor(R.color.text_title))

            // TitleBar背景色
            .titleBgColor(Color.WHITE)


            // 裁剪大小
            .cropSize(1, 1, 200, 200)

            .needCrop(true)

            // 第一个是否显示相机
            .needCamera(false)

            // 最大选择图片数量
            .maxNum(9)

            .build();
        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE);
    }

    /**
     * Checks rows 0 to 4 in order and returns false at the first row whose value is null or empty.
     * When showSnackbar is true, it shows that row's message. For example, if the avatar is set
     * but the name is empty, it returns false at the second check and shows the name message. It
     * returns true only when all five rows hold a value.
     */
    fun verify(showSnackbar: Boolean): Boolean {
        // Returns false if the adapter or its data is null.
        adapter?.data ?: return false
        // The null check comes first because toString on a null value gives a non-empty string,
        // which TextUtils.isEmpty would accept.
        if (adapter?.get(0)?.t == null || TextUtils.isEmpty(adapter?.get(0)?.t.toString())) {
            if (showSnackbar) Snackbar.make(findViewById(R.id.layout), "请选择头像", Snackbar.LENGTH_LONG)
                .show()
            return false
        }
        if (adapter?.get(1)?.t == null || TextUtils.isEmpty(adapter?.get(1)?.t.toString())) {
            if (showSnackbar) Snackbar.make(findViewById(R.id.layout), "请填写姓名", Snackbar.LENGTH_LONG)
                .show()
            return false
        }
        if (adapter?.get(2)?.t == null || TextUtils.isEmpty(adapter?.get(2)?.t.toString())) {
            if (showSnackbar) Snackbar.make(
                findViewById(R.id.layout),
                "请填写我的公司地区",
                Snackbar.LENGTH_LONG
            ).show()
            return false
        }

        if (adapter?.get(3)?.t == null || TextUtils.isEmpty(adapter?.get(3)?.t.toString())) {
            if (showSnackbar) Snackbar.make(
                findViewById(R.id.layout),
                "请填写我的职位",
                Snackbar.LENGTH_LONG
            ).show()
            return false
        }
        if (adapter?.get(4)?.t == null || TextUtils.isEmpty(adapter?.get(4)?.t.toString())) {
            if (showSnackbar) Snackbar.make(
                findViewById(R.id.layout),
                "请填写公司简称",
                Snackbar.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }


    override fun showMyCompany(company: MyCompanyInfoData) {

    }


    /**
     * Inflates menu_save, whose action_save item is handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home item finishes the screen but still falls through to super.
        if (item?.itemId == android.R.id.home)
            finish()
        if (item?.itemId == R.id.action_save) {
            // The progress dialog stays up until showSatus dismisses it when the presenter reports
            // back.
            showProgressDialog(this, "提交中")
            // This passes the full row list to submitData. The image path in onActivityResult goes
            // to the presenter's String overload instead.
            mPresenter.submitData(adapter?.data!!)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Handles any result that is not cancelled and carries data. The key switch runs whatever the
     * request code, and a key that matches no branch leaves the rows unchanged. For example,
     * EditActivity returning key "名字" with value X replaces row 1 with a type-1 row whose t is X.
     * Each rewritten row keeps its type and title, so convert binds it through the same branch and
     * click handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_CANCELED && data != null) {
            val key = data.getStringExtra(Config.KEY)
            val value = data.getStringExtra(Config.VALUE)
            when (key) {
                "名字" -> {
                    adapter?.set(
                        1,
                        DataType(
                            1,
                            resources.getString(R.string.name),
                            resources.getString(R.string.please_enter),
                            value?.toString()
                        )
                    )
                    // The full notify makes convert rebind every row, including the one just
                    // replaced.
                    adapter?.notifyDataSetChanged()
                }
                "地区" -> {
                    adapter?.set(
                        2,
                        DataType(
                            1,
                            "地区",
                            resources.getString(R.string.please_enter),
                            value?.toString()
                        )
                    )
                    adapter?.notifyDataSetChanged()
                }
                "我的职位" -> {
                    adapter?.set(
                        3,
                        DataType(
                            1,
                            "我的职位",
                            resources.getString(R.string.please_enter),
                            value?.toString()
                        )
                    )
                    adapter?.notifyDataSetChanged()
                }
                "公司简称" -> {
                }
                "微信号" -> {
                    adapter?.set(
                        4,
                        DataType(
                            1,
                            "微信号",
                            resources.getString(R.string.please_enter),
                            value?.toString()
                        )
                    )
                    adapter?.notifyDataSetChanged()
                }
            }
            // The image selector's result uses only the first path; an empty list sends nothing.
            if (requestCode == REQUEST_LIST_CODE) {
                val pathList = data.getStringArrayListExtra("result");
                if (pathList.size > 0) {
                    mPresenter.submitData(pathList.get(0))
                }
            }
        }

    }

    /**
     * Always dismisses the progress dialog. Only a success status shows the text; any other status
     * is dropped silently.
     */
    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
        if (s == StatusError.STATUS_SUEESS) {
            showError(text)
        }
    }

    /**
     * Every message on this screen goes through a Snackbar anchored at the first view with id
     * layout in the view tree.
     */
    override fun showError(text: String?) {
        Snackbar.make(findViewById(R.id.layout), text!!, Snackbar.LENGTH_SHORT).show()
    }


}

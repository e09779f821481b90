/*
 * Edits a single free-text self-introduction and saves it through ResumePresenter. One editable
 * row is shown in a RecyclerView, seeded from the intent's VALUE extra and kept in step with the
 * EditText as the user types. The save menu item sends the adapter's rows to the presenter. On
 * success, submit returns the KEY extra with result code 1000 and closes; any other status shows
 * its message in a Snackbar.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.resume

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.MyResumeData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder

import kotlinx.android.synthetic.main.layout_list_activity.*

/**
 * 自我介绍
 */
class SelfIntroductionActivity : BaseMVPActivity<ResumePresenter>(), ResumeContract.View {

    // The result intent carries only the key the caller passed in, not the typed text.
    override fun submit() {
        var intent = Intent()
        var bundle = Bundle()
        bundle.putString(Config.KEY, key)
        intent.putExtras(bundle)
        setResult(1000, intent)
        finish()
    }

    override fun getPresenter(): ResumePresenter {
        return ResumePresenter()
    }

    var adapter: BaseCommonAdapter<DataType<Any>>? = null
    // Holds the caller's KEY extra; stays empty when the activity is started without extras.
    var key = ""

    fun getIntentData() {
        // Row 0 is replaced with one holding the passed VALUE. This only has an effect after
        // initAdapter has created the adapter, which init guarantees by calling it first.
        if (intent.extras != null) {
            var value = intent.extras.getString(Config.VALUE)
            key = intent.extras.getString(Config.KEY)
            adapter?.set(0, DataType(1, "自我介绍", "请输入", value))
            adapter?.notifyDataSetChanged()
        }
    }

    override fun init() {
        setSupportActionBar(findViewById(R.id.toolsBar) as Toolbar)
        title = "自我介绍"
        initAdapter()
        getIntentData()
    }

    fun initAdapter() {
        var data = ArrayList<DataType<Any>>()
        data.add(DataType(1, "自我介绍", "请输入"))
        adapter = object : BaseCommonAdapter<DataType<Any>>(this, R.layout.layout_info_self_info_input, data) {
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                holder.setText(R.id.text, t.title)
                // The content text is set to blank when t is null so that a reused holder does not
                // show a previous value.
                holder.setTextHint(R.id.content, t.content)
                if (t.t != null)
                    holder.setText(R.id.content, t.t.toString())
                else
                    holder.setText(R.id.content, "")
                when (t.title) {
                    "自我介绍" -> {
                        var content = holder.getView(R.id.content) as EditText
                        // Each text change replaces row 0 with a new DataType holding the current
                        // text, without notifying the adapter, so the list sent on save always has
                        // the latest input.
                        content.addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                                adapter?.set(0, DataType(1, "自我介绍", "请输入", content.text.toString()))
                            }

                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                            }

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            }

                        })
                    }
                }
            }

        }
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun getLayout(): Int {
        return R.layout.layout_list_activity
    }

    override fun showResume(t: MyResumeData) {

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button closes the screen without saving.
        if (item.itemId == android.R.id.home)
            finish()
        if (item.itemId == R.id.action_save) {
            showProgressDialog(this, "提交中")
            // The whole adapter list is submitted; the presenter picks up the single "自我介绍" row by
            // its title.
            mPresenter.submit(adapter?.data!!)
        }
        return super.onOptionsItemSelected(item)
    }

    // The progress dialog is dismissed for every status, but a message is shown only when the
    // status is not success.
    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
        if (s != StatusError.STATUS_SUEESS) {
            showError(text)
        }
    }

    override fun showError(text: String?) {
        Snackbar.make(rootView, text!!, Snackbar.LENGTH_SHORT).show()
    }
}

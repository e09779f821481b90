/*
 * Edits a single profile text field. The caller passes a field label, an optional hint and the
 * current value as intent extras, and the screen sizes and types its input box from that label.
 * The confirm menu action checks that the box is not empty, then returns the label and the entered
 * text with result code 1000.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.jwenfeng.library.pulltorefresh.util.DisplayUtil
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.config.Config

import kotlinx.android.synthetic.main.layout_user_edit.*

class EditActivity : BaseMVPActivity<EditPresenter>(), EditContract.View {

    override fun getPresenter(): EditPresenter {
        return EditPresenter()
    }

    override fun showSatus(statsu: StatusError?, info: String?) {

    }

    override fun getLayout(): Int {
        return R.layout.layout_user_edit
    }

    // The fixed title set here is replaced right away, because getIntentData calls setTitle with
    // the field label.
    override fun init() {
        setSupportActionBar(toolsBar)
        title = "编辑"
        getIntentData()
    }

    // Holds the field label taken from Config.KEY. submit sends it back so the caller knows which
    // field changed.
    var type = ""
    fun getIntentData() {
        val intent = intent
        type = intent.getStringExtra(Config.KEY)
        val tipsValue = intent.getStringExtra(Config.TIPS)
        val value = intent.getStringExtra(Config.VALUE)

        setTitle(type)
        //set tips
        if (tipsValue != null) {
            tipsValue.apply {
                tips.setText(tipsValue)
            }
        }
        //set value
        if (value != null) {
            value.apply {
                edit.setText(value)
                edit.setSelection(value.length)
            }
        }
        // An exact label match picks a 60dp single-line box or a 260dp multi-line box, and any
        // other label falls back to the single-line box.
        when(type){
            "姓名" -> setEditStyleDefailt()
            "昵称" -> setEditStyleDefailt()
            "学校" -> setEditStyleDefailt()

            "公司介绍" -> setEditStyleMuit()
            "个性签名" -> setEditStyleMuit()
            "职位描述" -> setEditStyleMuit()
            else -> setEditStyleDefailt()
        }
        // These checks match substrings, so any label containing the word counts. Later checks
        // override earlier inputType values, so a label with both the headcount and mobile words
        // ends up with phone input.
        if (type.indexOf("电话",0,false) != -1){
            edit.inputType= InputType.TYPE_CLASS_PHONE
        }
        if (type.indexOf("自我介绍",0,false) != -1){
            edit.minHeight = 6
        }
        if (type.indexOf("人数",0,false) != -1){
            Log.e("TT","人数")
            edit.inputType= InputType.TYPE_CLASS_NUMBER
        }
        if (type.indexOf("手机",0,false) != -1){
            edit.inputType= InputType.TYPE_CLASS_PHONE
        }
        if (type.indexOf("职位描述",0,false) != -1){
            edit.minHeight = 6
        }
    }

    // Replaces the whole layoutParams, so constraints from the XML are lost. Only the
    // top-to-bottom link to view_line and the 8dp margin remain.
    fun setEditStyleDefailt(){
        val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dp2Px(60f))
        params.topToBottom = R.id.view_line
        params.topMargin = DisplayUtil.dp2Px(8F)
        edit.layoutParams = params
    }

    // Same anchoring as the single-line style, but 260dp tall and left-gravity so long text starts
    // at the left edge.
    fun setEditStyleMuit(){
        val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dp2Px(260f))
        params.topToBottom = R.id.view_line
        params.topMargin = DisplayUtil.dp2Px(8F)
        edit.layoutParams = params
        edit.gravity = Gravity.LEFT
    }


    // The caller must match result code 1000 and read Config.KEY and Config.VALUE from the extras.
    fun submit(){
        if (verfiry()){
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString(Config.KEY,type)
            bundle.putString(Config.VALUE,edit.text.toString())
            intent.putExtras(bundle)
            setResult(1000,intent)
            finish()
        }
    }

    // Rejects only empty text, so input made of spaces passes.
    fun verfiry():Boolean{
        if (TextUtils.isEmpty(edit.text)){
            Snackbar.make(findViewById<View>(R.id.layout), "不能为空", Snackbar.LENGTH_LONG).show()
            return false
        }
        return true
    }

    override fun showError(error: String?) {
    }

    // Both branches still fall through to super, whose result is returned.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item == null ) throw  KotlinNullPointerException()
        if (item.itemId == android.R.id.home){
            finish()
        }
        if (item.itemId == R.id.action_confirm){
            submit()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_edit,menu)
        return super.onCreateOptionsMenu(menu)
    }

}

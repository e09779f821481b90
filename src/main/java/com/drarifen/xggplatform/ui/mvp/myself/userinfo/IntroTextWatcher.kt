/*
 * After each edit of the intro EditText, updates the counter in the holder and writes the text
 * into the activity's adapter as a type-6 DataType.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.ui.adapter.ViewHolder

//输入个人简介的监听
class IntroTextWatcher(private val adapter: UserInfoAdapter,private val edit: EditText, private val holder: ViewHolder) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val length = edit.length()
        // Past 50 characters both the counter and the stored text stay as they were, so a
        // 51-character edit keeps the last value of 50 or fewer.
        if (length > 50) {
            return
        }
        holder.setText(R.id.max, "（${length}/50）")
        // Replaces item 16 when activity.sex is 1 and item 17 for any other value.
        if (adapter.activity.sex == 1) {
            adapter.activity.adapter?.set(16, DataType<Any>(6, "", "请简短的写出自己的个人亮点，特点特长、兴趣爱好、工作成就登...", edit.text.toString()))
        } else {
            adapter.activity.adapter?.set(17, DataType<Any>(6, "", "请简短的写出自己的个人亮点，特点特长、兴趣爱好、工作成就登...", edit.text.toString()))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}

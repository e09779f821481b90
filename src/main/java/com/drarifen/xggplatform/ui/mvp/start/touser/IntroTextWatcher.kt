/*
 * Keeps the character-count label and the activity's intro list item in step with an EditText as
 * the user types. Only afterTextChanged does any work, and it reads the EditText through the Ref
 * holder each time.
 */
package com.drarifen.xggplatform.ui.mvp.start.touser

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.ui.adapter.ViewHolder

import kotlin.jvm.internal.Ref

public class IntroTextWatcher(private val adapter: InitAdapter, private val edit: Ref.ObjectRef<*>, private val holder: ViewHolder) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        val count = (edit.element as EditText).length()
        // Text longer than 50 characters leaves both the counter and the stored item unchanged, so
        // they keep the last state that was at or under 50.
        if (count > 50) return
        holder.setText(R.id.intro_count, "（$count/50）")
        // The intro item sits at index 15 when sex is 1 and at index 16 otherwise. In both cases
        // it is replaced by a new DataType holding the full text.
        if (adapter.activity.sex==1){
            adapter.activity.adapter?.set(15,DataType(6, "", "请简短的写出自己的个人亮点，特点特长、兴趣爱好、工作成就登...", (edit.element as EditText).text.toString()))
        }else{
            adapter.activity.adapter?.set(16,DataType(6, "", "请简短的写出自己的个人亮点，特点特长、兴趣爱好、工作成就登...", (edit.element as EditText).text.toString()))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}

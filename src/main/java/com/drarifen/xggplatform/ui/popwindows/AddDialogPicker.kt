/*
 * Builds a bottom popup on BasePickerView that inflates layout_add into the picker's content
 * container and relabels its resume TextView according to the user type. After construction,
 * callers find views or attach click listeners by id through the two helpers.
 */
package com.drarifen.xggplatform.ui.popwindows

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.lemonjun.pickerview.view.BasePickerView
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.config.STARTUS

class AddDialogPicker(var context: Context?) : BasePickerView(context) {
    /**
     * The container fills its parent in both directions, and the gravity anchors it to the bottom.
     */
    private val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_add, contentContainer);
        // initView must run after the inflate, because it looks up R.id.resume inside the inflated
        // layout.
        contentContainer.layoutParams = params
        initView()
    }


    fun findViewID(id: Int): View {
        return findViewById(id)
    }

    fun setOnClickListener(id: Int, l: View.OnClickListener) {
        findViewById(id)
                .setOnClickListener(l)
    }

    /**
     * The body is empty, so any typeface passed in is ignored.
     */
    override fun setCustomFont(typeface: Typeface) {

    }

    fun initView() {
        findViewById(R.id.resume)
                .also {
                    // Company users (STARTUS.TOCOMPANY) get one label and every other user type
                    // gets the else label. Both branches require resume to be a TextView.
                    when (App.getInstence().userType) {
                        STARTUS.TOCOMPANY -> {
                            (it as TextView).text = "添加职位"
                        }
                        else -> {
                            (it as TextView).text = "编辑简历"
                        }
                    }
                }
    }


}

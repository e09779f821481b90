package com.drarifen.xggplatform.ui.popwindows

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A PopupWindow made by its Builder from one layout. The ViewInterface is handed the inflated
 * layout in create(), before the window is returned, to fill it and set its listeners.
 */
class BasePopWindow private constructor(context: Context) : PopupWindow(context) {

    interface ViewInterface {
        fun getChildView(view: View, layoutResId: Int)
    }

    class Builder(private val context: Context) {
        private var layoutResId = 0
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var animationStyle = 0
        private var outsideTouchable = false
        private var listener: ViewInterface? = null

        fun setView(layoutResId: Int): Builder {
            this.layoutResId = layoutResId
            return this
        }

        fun setWidthandHeight(width: Int, height: Int): Builder {
            this.width = width
            this.height = height
            return this
        }

        fun setAnimationStyle(animationStyle: Int): Builder {
            this.animationStyle = animationStyle
            return this
        }

        fun setViewOnclickListener(listener: ViewInterface): Builder {
            this.listener = listener
            return this
        }

        /**
         * true: a touch outside the window closes it.
         */
        fun setOutsideTouchable(outsideTouchable: Boolean): Builder {
            this.outsideTouchable = outsideTouchable
            return this
        }

        fun create(): BasePopWindow {
            val window = BasePopWindow(context)
            val view = LayoutInflater.from(context).inflate(layoutResId, null)
            window.contentView = view
            window.width = width
            window.height = height
            if (animationStyle != 0) window.animationStyle = animationStyle
            // A background is what lets an outside touch reach the window and close it.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.isOutsideTouchable = outsideTouchable
            listener?.getChildView(view, layoutResId)
            return window
        }
    }
}

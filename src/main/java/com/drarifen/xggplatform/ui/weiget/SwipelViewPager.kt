/*
 * A ViewPager whose touch interception hands every event, move or not, to ViewPager's own logic,
 * so paging behaves as in the base class.
 */
package com.drarifen.xggplatform.ui.weiget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class SwipelViewPager : ViewPager {

    constructor(c: Context) : super(c)

    constructor(c: Context, atts: AttributeSet) : super(c, atts)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action != MotionEvent.ACTION_MOVE || childCount != 0) {
            return super.onInterceptTouchEvent(ev)
        }
        return super.onInterceptTouchEvent(ev)
    }
}

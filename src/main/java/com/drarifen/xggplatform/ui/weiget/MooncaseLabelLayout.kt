/*
 * Arranges children left to right and wraps onto a new line when the next child, margins included,
 * would pass the width. onMeasure groups the children into lines in views and records each line's
 * height in lineHeight; onLayout reads both lists by index, so a measure pass must run before
 * layout.
 */
package com.drarifen.xggplatform.ui.weiget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class MooncaseLabelLayout : ViewGroup {

    /**
     * One inner list per line, in child order, rebuilt on every measure.
     */
    var views: ArrayList<java.util.ArrayList<View>> = arrayListOf()
    /**
     * Height of each line, matched by index to views.
     */
    var lineHeight: ArrayList<Int> = arrayListOf()

    constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)

    constructor(c: Context) : this(c, null)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Cleared so a repeated measure pass does not append its lines a second time.
        views.clear()
        lineHeight.clear()

        // Children are wrapped into lines at any size, for onLayout
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // An exact width and height are measured as given; otherwise the height is the sum of the
        // line heights alone.
        val exact = widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY
        if (exact) {
            setMeasuredDimension(width, height)
        }
        // Reused from here as the running total of line heights.
        height = 0

        var nodes = java.util.ArrayList<View>()
        val childCount = childCount

        var childHeight: Int
        var childWidth: Int
        var lineHeight = 0
        var lineWidth = 0
        var maxWidth = width

        (0 until childCount).forEach { index ->
            val child = getChildAt(index)

            // Each child is measured against the parent's full specs, not against the space left
            // on the current line.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val layoutParam = child.layoutParams as ViewGroup.MarginLayoutParams
            childWidth = child.measuredWidth + layoutParam.leftMargin + layoutParam.rightMargin
            childHeight = child.measuredHeight + layoutParam.topMargin + layoutParam.bottomMargin
            // Example: with a width of 300 and a line already 250 wide, an 80-wide child gives 330
            // > 300, so it opens a new line and lineWidth becomes 80.
            if (lineWidth + childWidth > width) {
                maxWidth = Math.max(lineWidth, width)
                height += lineHeight
                // The finished line is stored before nodes is replaced, so the list kept in views
                // is not added to again.
                this@MooncaseLabelLayout.views.add(nodes)
                this.lineHeight.add(lineHeight)

                nodes = java.util.ArrayList()
                nodes.add(child)
                lineWidth = childWidth

            } else {
                lineHeight = Math.max(lineHeight, childHeight)
                nodes.add(child)
                lineWidth += childWidth
            }

            // The last child closes the final line
            if (index == childCount - 1) {
                this@MooncaseLabelLayout.views.add(nodes)
                maxWidth = Math.max(childWidth, maxWidth)
                height += childHeight
                this.lineHeight.add(lineHeight)
            }

        }

        width = maxWidth
        if (!exact) {
            setMeasuredDimension(width, height)
        }
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left: Int
        var top = 0
        var nodes: ArrayList<View>

        val lineCount = this@MooncaseLabelLayout.views.size

        (0 until lineCount).forEach { line ->
            val lineHeight = this.lineHeight[line]
            // Each line starts at x 0 of this view; padding is not added.
            left = 0
            nodes = this.views[line]
            nodes.indices.forEach {
                val child = nodes[it]
                val layoutParms = child.layoutParams as ViewGroup.MarginLayoutParams
                var lc = left + layoutParms.leftMargin
                var tc = top + layoutParms.topMargin
                val rc = lc + child.measuredWidth
                val bc = tc + child.measuredHeight
                child.layout(lc, tc, rc, bc)
                // Advances by the child's full slot, the same sum as childWidth in onMeasure.
                left += layoutParms.leftMargin + layoutParms.rightMargin + child.measuredWidth
            }
            // The next line starts below the height recorded for this one.
            top += lineHeight
        }

    }

    /**
     * Lets XML-inflated children carry margins; the casts in onMeasure and onLayout rely on this
     * type.
     */
    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return MarginLayoutParams(context, attrs)
    }
}

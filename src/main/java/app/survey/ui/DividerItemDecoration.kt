/*
 * Draws the theme's list divider under every attached RecyclerView child, across the parent's
 * width minus its left and right padding. The drawable is read once, at construction, from the
 * listDivider theme attribute.
 */
package app.survey.ui

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(context: Context): RecyclerView.ItemDecoration() {

    // Attributes
    private val attributes = intArrayOf(android.R.attr.listDivider)

    // Components
    private val styledAttributes = context.obtainStyledAttributes(attributes)
    /**
     * Index 0 is the only attribute requested. The !! throws if the theme gives no listDivider.
     * The styled array is recycled right after the drawable is read.
     */
    private val divider = styledAttributes.getDrawable(0)!!.also { styledAttributes.recycle() }

    // RecyclerView.ItemDecoration callbacks
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.getPaddingLeft()
        val right = parent.getWidth() - parent.getPaddingRight()

        val childCount = parent.getChildCount()

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val params = child?.layoutParams as RecyclerView.LayoutParams

            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height. For example, bottom 200, margin 8 and height 2 give bounds from
            // 208 to 210.
            val top = child.getBottom() + params.bottomMargin
            val bottom = top + divider.getIntrinsicHeight()

            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

}

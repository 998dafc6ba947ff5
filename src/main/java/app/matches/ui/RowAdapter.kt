package app.matches.ui

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import ui.recommendation.viewmodel.RecommendationSection

/**
 * The rows of the match list, one a section: its cards side by side, each as wide as its span.
 * Beside a detail pane (tablet master) the cards stand one under the other.
 */
open class RowAdapter(private val tagAdapter: TagAdapter, private var tabletMaster: Boolean) : BaseAdapter() {

    private var sections: List<RecommendationSection> = emptyList()

    fun setItems(items: List<RecommendationSection>) {
        sections = ArrayList(items)
        notifyDataSetChanged()
    }

    fun setTabletMaster(tabletMaster: Boolean) {
        this.tabletMaster = tabletMaster
        notifyDataSetChanged()
    }

    override fun getCount(): Int = sections.size

    override fun getItem(position: Int): RecommendationSection = sections[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val section = getItem(position)
        val row = LinearLayout(parent.context)
        row.orientation = if (tabletMaster) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        row.weightSum = section.capacity.toFloat()
        for (model in section.items) {
            val card = tagAdapter.createView(model, row)
            val params = if (tabletMaster)
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            else
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, model.span.toFloat())
            row.addView(card, params)
        }
        return row
    }
}

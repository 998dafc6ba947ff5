package app.matches.ui

import android.widget.BaseAdapter
import ui.recommendation.viewmodel.RecommendationSection

/**
 * The whole match list: the controller's section and header rows, the match rows, then the
 * controller's footer rows.
 */
class TagListAdapter(sectionAdapter: BaseAdapter,
                     headerAdapter: BaseAdapter,
                     footerAdapter: BaseAdapter,
                     private val rowAdapter: RowAdapter) : c.c.a.a.b_2() {

    init {
        a(sectionAdapter)
        a(headerAdapter)
        a(rowAdapter)
        a(footerAdapter)
    }

    fun setItems(items: List<RecommendationSection>) {
        rowAdapter.setItems(items)
    }
}

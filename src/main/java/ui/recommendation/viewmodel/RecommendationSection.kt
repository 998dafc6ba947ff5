package ui.recommendation.viewmodel

/**
 * One row of the match list: view models side by side until their spans fill the row. A row in
 * detail mode (the list beside a detail pane) holds one column, otherwise three.
 */
class RecommendationSection(detailMode: Boolean) {

    val capacity: Int = if (detailMode) 1 else 3

    val items: MutableList<RecommendationViewModel> = ArrayList()

    val count: Int
        get() = items.size

    private var used = 0

    /**
     * Adds the model when its span still fits; an empty row takes any model.
     */
    fun tryAdd(model: RecommendationViewModel): Boolean {
        if (items.isNotEmpty() && used + model.span > capacity) {
            return false
        }
        items.add(model)
        used += model.span
        return true
    }
}

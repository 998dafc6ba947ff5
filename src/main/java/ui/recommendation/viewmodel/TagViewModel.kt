package ui.recommendation.viewmodel

import com.selbero.azimov.model.DataObject

/**
 * The view model for tags: an object shown with the tags it matched on.
 */
open class TagViewModel(
    dataObject: DataObject,
    private val tags: List<String>
) : BaseMatchViewModel(dataObject) {

    override fun type() = MatchViewModel.Type.TAG

    override fun viewType() = 3

    override fun tags(): List<String> = tags
}

package ui.recommendation.viewmodel

import com.selbero.azimov.model.DataObject

/**
 * The view model for tiles: an object shown with an image.
 */
open class TileViewModel(
    dataObject: DataObject,
    val imageUrl: String?
) : BaseMatchViewModel(dataObject) {

    override fun type() = MatchViewModel.Type.TILE

    override fun viewType() = 1
}

/*
 * Match view model for a data object with an optional label, reporting type CELL and view type 2.
 */
package ui.recommendation.viewmodel

import com.selbero.azimov.model.DataObject

/**
 * The view model for cells.
 *
 */
open class CellViewModel(
    dataObject: DataObject,
    val label: String?
) : BaseMatchViewModel(dataObject) {

    override fun type() = MatchViewModel.Type.CELL

    override fun viewType() = 2
}

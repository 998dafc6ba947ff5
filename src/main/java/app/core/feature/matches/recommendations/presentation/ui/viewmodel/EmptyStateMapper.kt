package app.core.feature.matches.recommendations.presentation.ui.viewmodel

import com.selbero.azimov.model.DataObject
import ui.recommendation.viewmodel.MatchViewModel

/**
 * What a match card shows of one match: the object's identifier, the object and its tags.
 */
class EmptyStateMapper(model: MatchViewModel) {

    val item: DataObject = model.dataObject

    val id: String = item.identifier.toString()

    val tags: Collection<String> = model.tags()
}

/*
 * Builds a recommendation's DataObject from the entity type of its source's short type and its
 * objectId.
 */
package recommendation.usecase

import com.selbero.azimov.types.EntityType
import com.selbero.azimov.model.DataObject

internal object RecommendationMapper : (Recommendation) -> DataObject {

    override fun invoke(it: Recommendation): DataObject {
        return EntityType.getFromShortType(it.source.type).getDataObjectFromSerial(it.objectId)
    }
}

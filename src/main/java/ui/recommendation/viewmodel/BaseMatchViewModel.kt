package ui.recommendation.viewmodel

import com.selbero.azimov.model.DataObject
import com.selbero.azimov.types.EntityType
import com.selbero.azimov.util.ItemLookup

/**
 * A match view model for a data object; valid when the object exists.
 */
abstract class BaseMatchViewModel(override val dataObject: DataObject) : MatchViewModel {

    override val dataObjectType: EntityType
        get() = EntityType.getFromShortType(ItemLookup.shortTypeFor(dataObject.type))

    override val serial: String
        get() = dataObject.getSerial().toString()

    override fun isValid(): Boolean = dataObject.exists()

    override fun tags(): List<String> = emptyList()
}

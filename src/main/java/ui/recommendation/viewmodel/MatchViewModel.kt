package ui.recommendation.viewmodel

import com.selbero.azimov.model.DataObject
import com.selbero.azimov.types.EntityType

/**
 * A match shown in the recommendations list: the object it stands for and how it is drawn.
 */
interface MatchViewModel {

    enum class Type {
        CELL, TILE, TAG;

        companion object {
            /** The type of that name in any case, or null for an unknown name. */
            @JvmStatic
            fun fromString(name: String?): Type? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
        }
    }

    val dataObjectType: EntityType

    val serial: String

    val dataObject: DataObject

    /** The object's name, as the list shows it. */
    val title: String?
        get() = dataObject.name()

    /** Columns the model takes in a row of the list: a tile one, a cell or tag a whole row. */
    val span: Int
        get() = if (type() == Type.TILE) 1 else 3

    /** Models of the same key are grouped together in the list. */
    val typeKey: Type
        get() = type()

    fun isValid(): Boolean

    fun type(): Type

    fun viewType(): Int

    fun tags(): List<String>
}

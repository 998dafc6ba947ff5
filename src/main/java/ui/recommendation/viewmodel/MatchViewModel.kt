package ui.recommendation.viewmodel

import com.selbero.azimov.types.EntityType

/**
 * A match shown in the recommendations list: the object it stands for and how it is drawn.
 */
interface MatchViewModel {

    enum class Type {
        CELL, TILE, TAG;

        companion object {
            /** The type of that name, or null for an unknown name. */
            @JvmStatic
            fun fromString(name: String?): Type? = values().firstOrNull { it.name == name }
        }
    }

    val dataObjectType: EntityType

    val serial: String

    fun isValid(): Boolean

    fun type(): Type

    fun viewType(): Int

    fun tags(): List<String>
}

/*
 * Converts match view models (cells, tiles, tags) to and from Recommendation records. toMatch and
 * toMatches take the object type from the model's table name and the sub-type from the first
 * configured source. toViewModels goes the other way, resolving the entity by short type and
 * dropping unknown types and invalid models. resolveViewModel builds a copy of a match on another
 * data object, chosen by config.fillsRandomly.
 */
package ui.recommendation.viewmodel

import com.selbero.azimov.types.EntityType
import com.selbero.azimov.util.ItemLookup
import recommendations.app.RecommendationConfig
import recommendation.usecase.Recommendation
import recommendation.usecase.RecommendationSource

/**
 * The recommendation mapper.
 *
 * @param config the configuration
 * @param objectTypes the object types
 */
class RecommendationMapper(
    private val config: RecommendationConfig,
    private val objectTypes: List<RecommendationSource>) {

    /**
     * When fillsRandomly is set, the serial comes from ItemLookup for the match's entity type.
     * Otherwise the serial is "-1" and the copy is wrapped. Only the first branch can return null.
     */
    fun resolveViewModel(match: MatchViewModel): MatchViewModel? {
        return if (config.fillsRandomly) {
            createWithSerial(match)
        } else {
            createWithDefaultSerial(match)
        }
    }

    private fun createWithDefaultSerial(match: MatchViewModel): MatchViewModel {
        val objectType = match.dataObjectType
        // !! throws for any match that is not a cell, tile or tag.
        val newModel = copyWithSerial(objectType, "-1", match)!!

        return WrappedMatchViewModel(newModel)
    }

    private fun createWithSerial(match: MatchViewModel): MatchViewModel? {
        val objectType = match.dataObjectType
        val serial = ItemLookup.serialFor(objectType)

        return copyWithSerial(objectType, serial, match)
    }

    /**
     * Only the first source's sub-type is used. With no sources the sub-type is null.
     */
    private fun firstTypeShort() = if (objectTypes.isEmpty()) null else objectTypes[0].shortType()

    /**
     * A cell keeps its label and a tile keeps its image URL, with null becoming "". A tag starts
     * with an empty tag list. Any other match yields null.
     */
    private fun copyWithSerial(objectType: EntityType, serial: String, match: MatchViewModel):
            MatchViewModel? {
        val dataObject = objectType.getDataObjectFromSerial(serial)

        return when(match) {
            is CellViewModel -> CellViewModel(dataObject, match.label.orEmpty())
            is TileViewModel -> TileViewModel(dataObject, match.imageUrl.orEmpty())
            is TagViewModel -> TagViewModel(dataObject, ArrayList())
            else -> null
        }
    }

    /**
     * Convert a match into a recommendation.
     *
     * @param match the match
     *
     * @return the recommendation, or null if the match is not valid
     */
    fun toMatch(match: MatchViewModel): Recommendation? {
        return if (!match.isValid()) {
            null
        } else {
            // Tiles store their image URL in the recommendation text. createViewModel passes that
            // text back as the tile's image URL.
            val text = when (match) {
                is CellViewModel -> match.label
                is TileViewModel -> match.imageUrl
                else -> null
            }

            // The entity's table name is turned into the short type that createViewModel later
            // resolves with EntityType.getFromShortType.
            val objectType = ItemLookup.shortTypeFor(match.dataObjectType.getTableName())
            val serial = match.serial

            // The type is stored as the name of the match's type, which createViewModel reads back
            // with Type.fromString. The tags are copied into a new list.
            Recommendation(serial,
                RecommendationSource(objectType, firstTypeShort()),
                match.type().name,
                text,
                ArrayList(match.tags())
            )
        }
    }

    /**
     * Convert matches into recommendations.
     *
     * @param matches the matches
     *
     * @return the recommendations
     */
    fun toMatches(matches: List<MatchViewModel>) = matches.mapNotNull { match -> toMatch(match) }

    /**
     * Convert the matches to view models.
     *
     * @param matches the matches
     *
     * @return the view models
     */
    fun toViewModels(matches: List<Recommendation>): List<MatchViewModel> {
        // Recommendations that cannot be mapped are dropped first, then models that report
        // themselves invalid. The order of the rest is kept.
        return matches.mapNotNull { match -> createViewModel(match) }.filter {
            vm -> vm.isValid()
        }
    }

    private fun createViewModel(match: Recommendation): MatchViewModel? {
        // An unknown short type resolves to INVALID and yields null.
        val dataObjectType = EntityType.getFromShortType(match.source().objectType())

        return when {
            EntityType.INVALID == dataObjectType -> null
            else -> {
                val dataObject = dataObjectType.getDataObjectFromSerial(match.serial())
                dataObject.name()
                val type = MatchViewModel.Type.fromString(match.type())

                // A type string that matches none of the three cases yields null, so toViewModels
                // drops it.
                when(type) {
                    MatchViewModel.Type.CELL -> CellViewModel(dataObject, match.text())
                    MatchViewModel.Type.TILE -> TileViewModel(dataObject, match.text())
                    MatchViewModel.Type.TAG -> TagViewModel(dataObject, match.tags())
                    else -> null
                }
            }
        }
    }

}

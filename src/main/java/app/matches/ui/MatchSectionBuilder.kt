/*
 * Turns a flat list of recommendation view models into fixed-capacity sections. groupMatches first
 * reorders the list so that items sharing a typeKey follow the first of their kind. It pads each
 * group with extra view models from the mapper until one section's capacity is spent.
 * collectSections then keeps items whose data object prefix matches a configured source, and, when
 * display types are given, whose display type is listed. It packs those items into sections.
 * detailMode is read whenever a section is created, so setDetailMode takes effect on the next
 * buildSections call.
 */
package app.matches.ui

import com.selbero.azimov.model.DataObject
import recommendation.usecase.RecommendationSource
import ui.recommendation.viewmodel.RecommendationMapper
import ui.recommendation.viewmodel.RecommendationSection
import ui.recommendation.viewmodel.RecommendationViewModel

class MatchSectionBuilder(private val factory: RecommendationMapper,
                          private val objectTypes : List<RecommendationSource>,
                          private val detailDisplayTypes : List<String>,
                          private var detailMode : Boolean) {

    // Orders matches so that each one is followed by matches of the same type,
    // padding with mapped view models until a section's capacity is filled.
    private fun groupMatches(matches: List<RecommendationViewModel>): List<RecommendationViewModel> {
        val seen = BooleanArray(matches.size)
        val expanded = ArrayList<RecommendationViewModel>()
        val capacity = RecommendationSection(detailMode).capacity

        for (i in matches.indices) {
            if (!seen[i]) {

                val match = matches[i]
                // Each group gets one section's capacity. Example: with capacity 4 and span 1, the
                // leader leaves 3 slots for same-type items or padding.
                var remaining = capacity - match.span

                expanded.add(match)
                seen[i] = true

                // For the last index this range is empty, so only padding can fill its group.
                for (j in (i + 1)..matches.size -1) {
                    if (remaining > 0) {
                        val duplicate = matches[j]
                        if (duplicate.typeKey == match.typeKey && !seen[j]) {
                            expanded.add(duplicate)
                            seen[j] = true

                            // Each added item is charged the group leader's span, not its own.
                            remaining -= match.span
                        }
                    }
                }

                // Padding asks the mapper for another view model based on the leader; a null
                // result adds nothing but still uses up the slot.
                while (remaining > 0) {
                    val dupe = factory.resolveViewModel(match)

                    if (dupe != null)
                        expanded.add(dupe)

                    remaining -= match.span
                }
            }
        }

        return expanded
    }

    fun setDetailMode(detailMode : Boolean) {
        this.detailMode = detailMode
    }

    fun buildSections(matchViewModels : List<RecommendationViewModel>) : List<RecommendationSection> {
        return collectSections(groupMatches(matchViewModels))
    }

    private fun collectSections(matches: Collection<RecommendationViewModel>): List<RecommendationSection> {
        // Keeps sections in the order they fill up.
        val sections = LinkedHashSet<RecommendationSection>()
        var current = RecommendationSection(detailMode)

        for (model in matches) {
            var match = false

            val dataObject : DataObject? = model.dataObject

            if (dataObject != null) {
                for (objectType in objectTypes) {
                    if (objectType.prefix == dataObject.prefix) {
                        match = true
                        break
                    }
                }
            }

            var ok = true
            // An empty display-type list turns this filter off; otherwise items without a data
            // object are dropped.
            if (!detailDisplayTypes.isEmpty()) {
                ok = dataObject != null && detailDisplayTypes.contains(dataObject.detailsDisplayType)
            }

            // An item that fails either filter is skipped. When tryAdd refuses an item, the
            // current section is stored and a fresh section takes the item.
            if (match && ok && !current.tryAdd(model)) {
                sections.add(current)
                current = RecommendationSection(detailMode)
                current.tryAdd(model)
            }
        }

        // A trailing section is kept only if it holds at least one item, so input with no matching
        // items yields an empty list.
        if (current.count > 0)
            sections.add(current)

        return sections.toList()
    }
}

package ui.recommendation.section

import io.reactivex.functions.Consumer
import recommendation.usecase.RecommendationsResult

/**
 * A consumer for recommendations.
 *
 * @param view the view to bind to
 */
internal class RecommendationsConsumer(
    private val view: RecommendedSectionView) : Consumer<RecommendationsResult> {

    override fun accept(result: RecommendationsResult) {
        // Only the first recommendation is bound; an empty list binds nothing and the section
        // stays hidden.
        result.recommendations().firstOrNull()?.let { match ->
            RecommendedSectionView.bindFromCallback(view, match)
        }
    }

}

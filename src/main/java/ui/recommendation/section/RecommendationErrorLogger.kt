/*
 * Error handler for recommendation fetches that writes each thrown exception to the log under a
 * fixed tag.
 */
package ui.recommendation.section

import com.selbero.azimov.util.Logger
import io.reactivex.functions.Consumer

internal object RecommendationErrorLogger : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Logger.log("RecommendedSection", "loadRecommendations exception: $throwable")
    }

}

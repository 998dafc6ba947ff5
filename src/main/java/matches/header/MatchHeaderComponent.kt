package matches.header

import app.core.components.AppInfoSource
import recommendations.app.RecommendationsComponent

/**
 * Component that gives the recommendations component and the header texts and icons for matches.
 */
interface MatchHeaderComponent : AppInfoSource {

    fun recommendationsComponent(): RecommendationsComponent

    fun headerProvider(): MatchHeaderProvider
}

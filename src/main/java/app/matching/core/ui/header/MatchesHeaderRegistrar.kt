package app.matching.core.ui.header

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.appinfo.Product
import com.selbero.azimov.Controller
import com.selbero.azimov.R
import matches.header.MatchHeaderComponent
import matches.header.MatchHeaderProvider
import recommendation.usecase.Recommendation
import recommendations.app.RecommendationsComponent

/**
 * The matches header of the product: the recommendations component that the product registered,
 * and a header that shows a recommendation's own phrase with the matches icon.
 */
class MatchesHeaderRegistrar(private val product: Product) : MatchHeaderComponent {

    override fun recommendationsComponent(): RecommendationsComponent =
        product.getComponent(RecommendationsComponent::class.java)

    override fun headerProvider(): MatchHeaderProvider = object : MatchHeaderProvider {

        override fun getTitle(recommendation: Recommendation): String = recommendation.text() ?: ""

        override fun getIcon(recommendation: Recommendation): Drawable =
            ContextCompat.getDrawable(Controller.getContext(), R.drawable.matches_banner_header_bg)!!
    }
}

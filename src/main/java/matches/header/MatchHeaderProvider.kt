/*
 * Contract that supplies a non-null header title and icon drawable for a given recommendation.
 */
package matches.header

import android.graphics.drawable.Drawable
import recommendation.usecase.Recommendation

interface MatchHeaderProvider {

    fun getTitle(recommendation: Recommendation): String

    fun getIcon(recommendation: Recommendation): Drawable
}

/*
 * Deletes the stored recommendations that match a tag and object types when the Completable is
 * subscribed. If the repository has no database yet, or it is closed, it completes without
 * touching any rows.
 */
package app.recommendations.database

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import recommendations.RecommendationObjectType

internal class ClearRecommendationsOnSubscribe(
    val repository: RecommendationRepository,
    val tag: String?,
    val objectTypes: List<RecommendationObjectType>
) :
    CompletableOnSubscribe {
    override fun subscribe(e: CompletableEmitter) {
        repository.database?.let {
            when {
                it.isOpen -> {
                    val where = repository.buildSelection(tag, objectTypes)
                    it.delete("recommendations", where.first, where.second)
                    e.onComplete()
                }
                else -> e.onComplete()
            }
        } ?: e.onComplete()
    }
}

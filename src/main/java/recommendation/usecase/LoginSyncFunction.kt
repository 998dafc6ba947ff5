/*
 * Starts a remote fetch for each configured sync entry's source and type/subtype, then merges
 * them, ignoring the emitted items.
 */
package recommendation.usecase

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import recommendations.RecommendationObjectType

internal class LoginSyncFunction(val owner: DefaultLoginSyncUseCase) : Function<Boolean, CompletableSource> {
    override fun apply(it: Boolean): Completable {
        // Any failed fetch fails the whole sync; an empty syncTypes list completes at once.
        return Completable.merge(owner.config.syncTypes.map { owner.repository.fetchRemote(it.source, listOf(
                RecommendationObjectType(it.type, it.subtype))
        ).ignoreElements() })
    }
}

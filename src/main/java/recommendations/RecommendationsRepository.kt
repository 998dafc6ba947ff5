/*
 * Serves recommendations from a local store and a remote API, dropping any whose objectId is in
 * the "deleted_matches" set held in preferences. Each operation uses only the first
 * PreferenceStore that the preference stream emits. Remote results are also written back through
 * replaceRecommendations.
 */
package recommendations

import com.selbero.azimov.interfaces.PreferenceStore
import io.reactivex.Completable
import io.reactivex.Observable
import app.recommendations.database.RecommendationDataSource
import app.recommendations.model.ApiRegistry

class RecommendationsRepository(
    private val apiRegistry: ApiRegistry,
    private val localStore: RecommendationDataSource,
    private val preference: Observable<PreferenceStore>
) : RecommendationsDataSource {

    override fun getRecommendations(
        recommendationType: String?,
        objectTypes: List<RecommendationObjectType>
    ): Observable<List<Recommendation>> {
        // Emits the local list first and then the remote list; an error from either is held until
        // both finish, so a local failure does not prevent the remote fetch.
        return Observable.concatDelayError(
            listOf(
                fetchLocal(recommendationType, objectTypes),
                fetchRemote(recommendationType, objectTypes)
            )
        )
    }

    override fun fetchLocal(
        recommendationType: String?,
        objectTypes: List<RecommendationObjectType>
    ): Observable<List<Recommendation>> {
        return preference
            .firstElement()
            .toObservable()
            .map(HiddenMatchesExtractor)
            .flatMap { hiddenMatches ->
                localStore.queryRecommendations(recommendationType, objectTypes)
                        .filter { !hiddenMatches.contains(it.objectId) }
                        .asList()
            }
    }

    override fun fetchRemote(
        recommendationType: String?,
        objectTypes: List<RecommendationObjectType>
    ): Observable<List<Recommendation>> {
        return preference
            .firstElement()
            .toObservable()
            .map(HiddenMatchesReader)
            .flatMap { hiddenMatches ->
                // A missing or blank type falls back to the default type
                val type = recommendationType.takeUnless { it.isNullOrBlank() } ?: "eventbase"

                // cache() shares one API result between the merged output and the Observable
                // passed to replaceRecommendations, so a second subscription reuses that result
                // and does not call the API again.
                val remoteRecommendations = apiRegistry.fetchRecommendations(
                    type,
                    objectTypes
                )
                    .toObservable()
                    .flatMap(ListToObservable)
                    .map(RecommendationMapper)
                    .filter { !hiddenMatches.contains(it.objectId) }
                    .cache()

                // Only the completion or error of the local write passes on, so the output list
                // holds remote items only.
                val localRecommendations = localStore.replaceRecommendations(
                    type,
                    objectTypes,
                    remoteRecommendations
                )
                    .ignoreElements()
                    .toObservable<Recommendation>()

                // Emits one list after both the fetch and the write end; an error in either is
                // delayed until the other finishes.
                Observable.mergeDelayError(remoteRecommendations, localRecommendations).asList()
            }
    }

    override fun hideRecommendations(recommendations: List<Recommendation>): Completable {
        return preference
            .firstElement()
            .flatMapCompletable { preferenceStore ->
                var hiddenRecommendations = preferenceStore.getStringSet2("deleted_matches", null) ?: HashSet<String>()
                // Set semantics collapse repeated IDs, so hiding A twice leaves a single A.
                hiddenRecommendations.addAll(recommendations.map { it.objectId })
                preferenceStore.putStringSet2("deleted_matches", hiddenRecommendations)
                Completable.complete()
            }
    }

    /**
     * Gathers every item into one list on completion, so an empty source yields an empty list.
     */
    private fun <T> Observable<T>.asList(): Observable<List<T>> = toList().toObservable()
}

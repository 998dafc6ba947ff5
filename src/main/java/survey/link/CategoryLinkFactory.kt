/*
 * Turns a session or entity object into one "category" SurveyLink for each category that the
 * injected CategoryResolver finds. createSurveys picks the resolver query by the object's type,
 * emits each category through an Observable and maps each one to a link carrying the survey type.
 */
package survey.link

import app.survey.store.LinkedObject
import app.survey.repository.SurveyLink
import io.reactivex.Observable

/**
 * Creates links of type "category" from an object to each of its categories
 *
 * It handles generating links for entities and sessions
 */
internal class CategoryLinkFactory(
        private val defaultCategoryResolver: CategoryResolver = DatabaseCategoryResolver()
): SurveyLinkFactory {

    override fun createSurveys(surveyType: String, linkedObjectDTO: LinkedObject): Observable<SurveyLink> {
        return Observable
                .create<LinkedObject> { emitter ->
                    val categories = when (linkedObjectDTO.type) {
                        "session" -> loadSessionCategories(linkedObjectDTO)
                        "entity" -> loadEntityCategories(linkedObjectDTO)
                        else -> null
                    } ?: listOf()

                    // Any type other than "session" or "entity" gives an empty list, so the stream
                    // completes with no links; the lookup runs on subscription, not when
                    // createSurveys is called.
                    categories.forEach {
                        if (!emitter.isDisposed) {
                            emitter.onNext(it)
                        }
                    }
                    emitter.onComplete()
                }
                .map {
                    SurveyLink("category", surveyType, it)
                }
    }

    private fun loadEntityCategories(linkedObjectDTO: LinkedObject): List<LinkedObject> {
        // An id that does not parse as a Long, such as "abc", gives an empty list without
        // querying.
        return linkedObjectDTO.id.toLongOrNull()?.let {
            defaultCategoryResolver.queryEntityCategories(it)
        } ?: listOf()
    }

    private fun loadSessionCategories(linkedObjectDTO: LinkedObject): List<LinkedObject> {
        return linkedObjectDTO.id.toLongOrNull()?.let {
            defaultCategoryResolver.querySessionCategories(it)
        } ?: listOf()
    }

}

package survey.link

import app.survey.store.LinkedObject
import app.survey.repository.SurveyLink
import io.reactivex.Observable

/**
 * A [SurveyLinkFactory] that, for an entity, creates a link of type "all" to each top-level
 * category linked to the event type whose ID matches the ID of the given linked object
 *
 * It generates no links for an entity if no linked categories are found; any other object
 * gets a single "all" link without a category
 */
internal class EventTypeLinkFactory(
        private val defaultCategoryResolver: CategoryResolver = DatabaseCategoryResolver()
): SurveyLinkFactory {

    override fun createSurveys(surveyType: String, linkedObjectDTO: LinkedObject): Observable<SurveyLink> {
        // Only entities are looked up by category; any other type always gets exactly one "all"
        // link with no linked object and no category.
        return if (linkedObjectDTO.type == "entity") {
            buildLinkStream(surveyType, linkedObjectDTO)
        } else {
            Observable
                    .just<SurveyLink>(SurveyLink("all", surveyType, null))
        }
    }

    private fun buildLinkStream(surveyType: String, linkedObjectDTO: LinkedObject)
            : Observable<SurveyLink> {
        // create defers the query until subscription, so it runs on the subscribing thread.
        // Emission stops once disposed, but onComplete is still called.
        return Observable.create<LinkedObject> { emitter ->
            val categories = when (linkedObjectDTO.type) {
                "entity" -> loadEventTypeCategories(linkedObjectDTO)
                else -> null
            }
            categories?.forEach {
                if (!emitter.isDisposed) {
                    emitter.onNext(it)
                }
            }
            emitter.onComplete()
        }
                .map {
                    // The category ID goes in the fourth argument, while the linked object stays
                    // null.
                    SurveyLink("all", surveyType, null, it.id)
                }
    }

    private fun loadEventTypeCategories(linkedObjectDTO: LinkedObject): List<LinkedObject> {
        // A non-numeric ID gives an empty list, so no links, rather than an exception.
        return linkedObjectDTO.id.toLongOrNull()?.let {
            defaultCategoryResolver.queryEventTypeCategories(it)
        } ?: listOf()
    }

}

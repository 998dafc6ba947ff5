package survey.link

import app.survey.store.LinkedObject
import app.core.feature.engagement.survey.model.RelatedSurveysResult
import app.core.feature.engagement.survey.model.SurveyUseCase
import io.reactivex.Observable

internal class DefaultSurveyRouter(
        private val surveyUseCase: SurveyUseCase,
        vararg surveyLinkFactories: SurveyLinkFactory = arrayOf(
                DirectEntityLinkFactory(),
                CategoryLinkFactory(),
                EventTypeLinkFactory()
        )
): SurveyRouter {

    // Every SurveyLinkFactory generates SurveyLinks, each of which is resolved to
    // RelatedSurveysResults by the SurveyUseCase
    private val surveyLinkFactoryStream: Observable<SurveyLinkFactory> = Observable.fromArray(
            *surveyLinkFactories
    )

    override fun route(linkedObjectDTO: LinkedObject): Observable<RelatedSurveysResult> {
        val surveyType = linkedObjectDTO.type
        // Unsupported types throw at call time, before any stream exists, rather than as onError.
        if (surveyType !in listOf(
                "entity",
                "event",
                "session")) {
            throw IllegalArgumentException("Unknown survey type ${linkedObjectDTO.type}")
        }

        // flatMap interleaves the links and results of all factories, so their order is not kept.
        val sharedResults = surveyLinkFactoryStream
                // For every SurveyLinkFactory, generate related surveys
                .flatMap { it.createSurveys(surveyType, linkedObjectDTO) }
                .flatMap { surveyUseCase.execute(it, listOf(linkedObjectDTO)) }
                // Multicast to a success stream and an error stream; the source is only
                // subscribed once both of them are subscribed
                .publish()
                .autoConnect(2)

        // autoConnect(2) starts the source only when both this stream and the error stream
        // subscribe. toList emits once the source completes, so the single success comes after
        // every error, even when it is empty.
        val success = sharedResults
                .filter(SuccessResultFilter)
                // We can cast without checking because we've already matched against instanceof
                .cast(RelatedSurveysResult.RelatedSurveysSuccess::class.java)
                .flatMap(SuccessItemsMapper)
                // Collect the surveys of all successes into a single success
                .toList()
                .toObservable()
                .map(ItemsToSuccessMapper)
        val error = sharedResults
                .filter(ErrorResultFilter)

        // Subscribing merge subscribes both streams, which connects the shared source.
        return Observable.merge(success, error)
    }

}

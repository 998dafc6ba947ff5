/*
 * Expands a collected list of errors into one SubmitResult.Error per item. An empty list gives an
 * empty Observable, which is what lets the submitter's switchIfEmpty run.
 */
package survey.submit

import io.reactivex.functions.Function
import io.reactivex.Observable

import app.core.feature.engagement.survey.model.RelatedSurveysResult

internal object ResultListMapper : Function<List<RelatedSurveysResult.AnswerSubmitError>, Observable<SubmitResult>> {

    override fun apply(it: List<RelatedSurveysResult.AnswerSubmitError>): Observable<SubmitResult> {
        return Observable.fromIterable(it).map(ErrorResultMapper)
    }

}

/*
 * Submits a survey described by a SubmitDTO and reports the results as an Observable.
 */
package survey.submit

import io.reactivex.Observable

interface SubmitSurveyUseCase {

    fun submit(submitSurveyDTO: SubmitDTO): Observable<SubmitResult>
}

/*
 * Saves every answer from a successful result again with submitted set to true. The save result
 * then goes through AnswerResultMapper, which reads this mapper's submitter and DTO. An error
 * result becomes a single SubmitResult.Error without any save.
 */
package survey.submit

import app.survey.answers.AnswerResult

import io.reactivex.functions.Function
import io.reactivex.Observable

internal class SubmitFlatMapper(
    val submitter: SurveySubmitter,
    val submitDTO: SubmitDTO
) : Function<AnswerResult, Observable<out SubmitResult>> {

    override fun apply(result: AnswerResult): Observable<out SubmitResult> {
        return when (result) {
            is AnswerResult.Success -> submitter.answerRepository.saveAllAnswers(result.surveyAnswers.map { it.copy(submitted = true) }).hide()
                .map(AnswerResultMapper(this))
                .toObservable()
            is AnswerResult.Error -> Observable.just<SubmitResult>(SubmitResult.Error(result.reason))
        }
    }
}

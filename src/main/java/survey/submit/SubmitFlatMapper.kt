package survey.submit

import app.survey.answers.AnswerResult

import io.reactivex.functions.Function
import d.a.s

internal class SubmitFlatMapper(
    val submitter: SurveySubmitter,
    val submitDTO: SubmitDTO
) : Function<AnswerResult, s<out SubmitResult>> {

    /**
     * Only a success saves answers; an error skips saving and yields a SubmitResult.Error with the
     * same reason.
     */
    override fun apply(result: AnswerResult): s<out SubmitResult> {
        return when (result) {
            is AnswerResult.Success -> s.wrap(submitter.answerRepository.saveAllAnswers(result.surveyAnswers.map { it.copy(submitted = true) }).hide()
                .map(AnswerResultMapper(this))
                .toObservable())
            is AnswerResult.Error -> s.a<SubmitResult>(SubmitResult.Error(result.reason))
        }
    }
}

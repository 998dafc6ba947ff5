/*
 * Maps a saved-answers result to a submit result. A success is resolved by the parent's submitter
 * against the parent's DTO, and an error keeps its reason.
 */
package survey.submit

import app.survey.answers.AnswerResult

import io.reactivex.functions.Function

internal class AnswerResultMapper(private val parent: SubmitFlatMapper) : Function<AnswerResult, SubmitResult> {

    override fun apply(it: AnswerResult): SubmitResult {
        return when (it) {
            is AnswerResult.Success -> parent.submitter.resolveSubmitSuccess(it, parent.submitDTO)
            is AnswerResult.Error -> SubmitResult.Error(it.reason)
        }
    }

}

package survey.submit

import app.survey.answers.AnswerResult

import d.a.e.g_2

internal class AnswerResultMapper(private val parent: SubmitFlatMapper) : g_2<AnswerResult, SubmitResult> {

    /**
     * A success builds its result from the parent's submitter and DTO; an error keeps its reason.
     */
    override fun apply(it: AnswerResult): SubmitResult {
        return when (it) {
            is AnswerResult.Success -> parent.submitter.resolveSubmitSuccess(it, parent.submitDTO)
            is AnswerResult.Error -> SubmitResult.Error(it.reason)
        }
    }

}

/*
 * Used as the reduce function that merges several save outcomes into one. An Error on either side
 * wins, and the first argument is checked before the second. Otherwise the two Success answer
 * lists are joined in order.
 */
package app.survey.answers

import io.reactivex.functions.BiFunction

object MergeAnswerResults : BiFunction<AnswerResult, AnswerResult, AnswerResult> {
    override fun apply(
        first: AnswerResult,
        second: AnswerResult
    ): AnswerResult {
        return when {
            first is AnswerResult.Error -> first
            second is AnswerResult.Error -> second
            // For example, Success[a] and Success[b, c] give Success[a, b, c].
            first is AnswerResult.Success && second is AnswerResult.Success -> {
                val answers = ArrayList<SurveyAnswer>()
                answers.addAll(first.surveyAnswers)
                answers.addAll(second.surveyAnswers)
                AnswerResult.Success(answers)
            }
            else -> AnswerResult.Error(IllegalStateException("Unknown error saving SurveyAnswers"))
        }
    }
}

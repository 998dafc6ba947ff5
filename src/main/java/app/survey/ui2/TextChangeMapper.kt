/*
 * Maps text from the answer field into a copy of the holder's current answer, whose value is a
 * String snapshot of that text.
 */
package app.survey.ui2

import app.survey.model.SurveyAnswer2
import io.reactivex.functions.Function

internal class TextChangeMapper(
        private val question: TextQuestionViewHolder
) :
        Function<CharSequence, SurveyAnswer2> {
    override fun apply(text: CharSequence): SurveyAnswer2 {
        return question.answer.copy(value = text.toString())
    }
}

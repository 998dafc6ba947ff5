/*
 * Shows a free-text question and reports edits as answers. bind stores the item's answer and fills
 * the field with it. It then returns a stream of text changes that is debounced and mapped through
 * TextChangeMapper into copies of answer.
 */
package app.survey.ui2

import android.view.View
import android.widget.EditText
import android.widget.TextView
import survey.di.ResourceIds
import app.survey.model.SurveyAnswer
import app.survey.model.SurveyAnswer2
import app.survey.model.TextQuestionItem
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class TextQuestionViewHolder(itemView: View) : SurveyItemHolder<TextQuestionItem>(itemView) {

    private val titleView = itemView.findViewById<View>(ResourceIds.tv_survey_text_question_title) as TextView
    private val answerInput = itemView.findViewById<View>(ResourceIds.et_survey_question_item) as EditText
    internal lateinit var answer: SurveyAnswer2

    fun updateItem(item: TextQuestionItem) {
        answer = item.answer
    }

    override fun bind(item: TextQuestionItem): Observable<SurveyAnswer<*>> {
        updateItem(item)

        titleView.text = item.title
        // The text is set before subscribing, and skipInitialValue drops the current text reported
        // on subscription, so prefilling the field emits nothing.
        answerInput.setText(item.answer.value)
        answerInput.isSelected = false

        return answerInput.textChanges()
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(TextChangeMapper(this))
    }
}

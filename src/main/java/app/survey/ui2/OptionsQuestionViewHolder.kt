/*
 * Shows a single-choice question as a radio group that is rebuilt on every bind, and reports the
 * user's later picks as answers. bind stores the item's answer and adds one button per option,
 * each tagged with its option. It pre-checks the button matching the stored answer, then returns a
 * stream of check changes. OptionSelectMapper turns each change into a copy of answer.
 */
package app.survey.ui2

import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import survey.di.ResourceDimens
import survey.di.ResourceIds
import survey.di.ResourceStyles
import app.survey.model.OptionAnswer
import app.survey.model.OptionsQuestionItem
import app.survey.model.SurveyAnswer
import com.jakewharton.rxbinding2.widget.checkedChanges
import com.selbero.azimov.view.RegisteredView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class OptionsQuestionViewHolder(itemView: View) : SurveyItemHolder<OptionsQuestionItem>(itemView) {

    private val titleView = itemView.findViewById<View>(ResourceIds.tv_survey_text_question_title) as TextView
    internal val optionsGroup = itemView.findViewById<View>(ResourceIds.rg_survey_question_options) as RadioGroup

    /**
     * OptionSelectMapper reads this on every check change, so bind must set it before anything is
     * emitted.
     */
    internal lateinit var answer: OptionAnswer

    private val optionPadding =
            itemView
                    .context
                    .resources
                    .getDimension(ResourceDimens.survey_question_option_padding)
                    .toInt()

    fun updateItem(item: OptionsQuestionItem) {
        answer = item.answer
    }

    override fun bind(item: OptionsQuestionItem): Observable<SurveyAnswer<*>> {
        updateItem(item)

        titleView.text = item.title

        optionsGroup.removeAllViews()

        var checkedView: RadioButton? = null

        // If several options share the stored value, the last one is checked, because checkedView
        // is overwritten on each match.
        for(option in item.options) {
            val optionView = RegisteredView(optionsGroup.context).apply {
                this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                this.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                this.setPadding(0, optionPadding, 0, optionPadding)
                // The overload that takes only a resource exists from API 23; older versions need
                // the overload that also takes a context.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.setTextAppearance(ResourceStyles.Survey_Item_Question_Text)
                } else {
                    this.setTextAppearance(this.context, ResourceStyles.Survey_Item_Question_Text)
                }
                this.text = option.text
                this.tag = option
            }

            if(option.value == answer.value) checkedView = optionView

            optionsGroup.addView(optionView)
        }

        // Check state is set before anyone subscribes, so these calls produce no answer.
        // skipInitialValue also drops the id the group reports on subscription.
        optionsGroup.clearCheck()
        checkedView?.isChecked = true

        return optionsGroup
                .checkedChanges()
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(OptionSelectMapper(this))
    }
}

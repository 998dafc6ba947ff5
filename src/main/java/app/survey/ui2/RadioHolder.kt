/*
 * Binds a RadioItem into its view: it sets the title, rebuilds one option view per option inside
 * the RadioGroup and checks the one whose value equals the stored answer. It returns the group's
 * later checked-id changes, mapped by RadioSelectMapper into RadioAnswer copies. The answer field
 * and optionsGroup are internal so the mapper can read them when an id arrives, and setAnswer
 * replaces the answer without rebuilding the views.
 */
package app.survey.ui2

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.M
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import app.survey.model.RadioAnswer
import app.survey.model.RadioItem
import app.survey.model.SurveyAnswer
import com.jakewharton.rxbinding2.widget.checkedChanges
import com.selbero.azimov.view.RegisteredView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import survey.di.ResourceDimens.survey_question_option_padding
import survey.di.ResourceIds.rg_survey_question_options
import survey.di.ResourceIds.tv_survey_text_question_title
import survey.di.ResourceStyles.Survey_Item_Question_Text

class RadioHolder(itemView: View) : SurveyItemHolder<RadioItem>(itemView) {

    private val titleView = itemView.findViewById<View>(tv_survey_text_question_title) as TextView
    internal val optionsGroup = itemView.findViewById<View>(rg_survey_question_options) as RadioGroup
    private val optionPadding = itemView.context.resources
            .getDimension(survey_question_option_padding)
            .toInt()
    internal lateinit var answer: RadioAnswer

    internal fun setAnswer(item: RadioItem) {
        answer = item.answer
    }

    override fun bind(item: RadioItem): Observable<out SurveyAnswer<*>> {

        answer = item.answer

        titleView.setText(item.title)
        // The holder is reused, so option views from a previous item are removed first.
        optionsGroup.removeAllViews()
        var selected: RegisteredView? = null;
        item.options.forEach { option ->
            val radioButton = RegisteredView(optionsGroup.context)
            with(radioButton) {
                layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                setPadding(0, optionPadding, 0, optionPadding)
                if (SDK_INT >= M) {
                    setTextAppearance(Survey_Item_Question_Text)
                } else {
                    @Suppress("DEPRECATION")
                    setTextAppearance(context, Survey_Item_Question_Text)
                }
                text = option.label
                // The tag lets RadioSelectMapper recover the option from a checked id.
                tag = option
            }
            // If several options share the answer's value, the last one wins; with no match,
            // nothing is checked.
            if (option.value == answer.value) {
                selected = radioButton
            }
            optionsGroup.addView(radioButton)
        }
        optionsGroup.clearCheck()
        selected?.isChecked = true
        // skipInitialValue drops the state set just above, so only later changes reach the mapper.
        return optionsGroup.checkedChanges().skipInitialValue().observeOn(AndroidSchedulers.mainThread()).flatMap(RadioSelectMapper(this))
    }
}

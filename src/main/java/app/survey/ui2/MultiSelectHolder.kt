/*
 * Binds a MultiSelectItem into its view: it sets the title, rebuilds one checkbox per option in
 * the group and checks those whose value is in the answer's selected list. It returns the
 * checkboxes' toggles, mapped by OptionToggleMapper into new MultiSelectAnswer values. The answer
 * field is internal so the mapper reads it at each toggle, and setAnswer swaps it without
 * rebuilding the views.
 */
package app.survey.ui2

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.M
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import app.survey.model.MultiSelectAnswer
import app.survey.model.MultiSelectItem
import app.survey.model.SurveyAnswer
import com.jakewharton.rxrelay2.PublishRelay
import com.selbero.azimov.view.AzimovCheckBox
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import survey.di.ResourceDimens.survey_question_option_padding
import survey.di.ResourceIds.rg_survey_question_options
import survey.di.ResourceIds.tv_survey_text_question_title
import survey.di.ResourceStyles.Survey_Item_Question_Text

class MultiSelectHolder(itemView: View) : SurveyItemHolder<MultiSelectItem>(itemView) {

    private val titleView = itemView.findViewById<View>(tv_survey_text_question_title) as TextView
    private val optionsGroup = itemView.findViewById<View>(rg_survey_question_options) as RadioGroup
    private val optionPadding = itemView.context.resources
            .getDimension(survey_question_option_padding)
            .toInt()
    internal lateinit var answer: MultiSelectAnswer
    private lateinit var selectionRelay: PublishRelay<Pair<String, Boolean>>

    internal fun setAnswer(item: MultiSelectItem) {
        answer = item.answer;
    }

    override fun bind(item: MultiSelectItem): Observable<out SurveyAnswer<*>> {

        answer = item.answer
        titleView.setText(item.title)

        // The holder is reused across items, so the previous item's checkboxes are removed first.
        optionsGroup.removeAllViews()
        selectionRelay = PublishRelay.create()
        val checkBoxes = arrayListOf<CompoundButton>()
        item.options.forEach { option ->
            val checkBox = AzimovCheckBox(optionsGroup.context)
            with(checkBox) {
                layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                setPadding(0, optionPadding, 0, optionPadding)
                // The context-free setTextAppearance exists only from API 23, so older devices use
                // the deprecated form.
                if (SDK_INT >= M) {
                    setTextAppearance(Survey_Item_Question_Text)
                } else {
                    @Suppress("DEPRECATION")
                    setTextAppearance(context, Survey_Item_Question_Text)
                }
                text = option.label
                // MultiSelectObservable reads this tag to emit the option's value.
                tag = option
                // A null selected list leaves the box unchecked.
                isChecked = answer.selected?.contains(option.value) ?: false
            }
            checkBoxes.add(checkBox)
            optionsGroup.addView(checkBox)
        }

        // Boxes are checked before anyone subscribes, so their initial state is never emitted,
        // only later toggles.
        return MultiSelectObservable(checkBoxes).subscribeOn(AndroidSchedulers.mainThread()).map(OptionToggleMapper(this))
    }
}

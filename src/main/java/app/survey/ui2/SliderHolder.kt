/*
 * Binds a RatingViewModel into a slider question: it sets the title, range and end labels, places
 * the seek bar at the stored, default or minimum value, and returns a stream of SliderAnswer
 * copies. The answer field is internal so SliderValueMapper reads it on each emission, and
 * setAnswer swaps it without touching the views.
 */
package app.survey.ui2

import android.view.View
import android.widget.TextView
import app.survey.model.RatingViewModel
import app.survey.model.SliderAnswer
import app.survey.model.SurveyAnswer
import com.pritelor.library.feature.surveys.view.widget.DiscreteSeekBarWithTicks
import com.pritelor.library.feature.surveys.view.widget.SeekBarProgressObservable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import survey.di.ResourceIds.sb_survey_slider
import survey.di.ResourceIds.tv_left_label
import survey.di.ResourceIds.tv_right_label
import survey.di.ResourceIds.tv_survey_text_question_title
import java.util.concurrent.TimeUnit.MILLISECONDS

class SliderHolder(itemView: View) : SurveyItemHolder<RatingViewModel>(itemView) {

    internal lateinit var answer: SliderAnswer
    private val titleView = itemView.findViewById<View>(tv_survey_text_question_title) as TextView
    private val seekBar = itemView.findViewById<View>(sb_survey_slider) as DiscreteSeekBarWithTicks
    private val leftLabel = itemView.findViewById<View>(tv_left_label) as TextView
    private val rightLabel = itemView.findViewById<View>(tv_right_label) as TextView


    internal fun setAnswer(item: RatingViewModel) {
        answer = item.answer
    }

    override fun bind(item: RatingViewModel): Observable<out SurveyAnswer<*>> {

        answer = item.answer
        titleView.setText(item.title)
        seekBar.max = item.max
        seekBar.min = item.min
        leftLabel.setText(item.leftLabel)
        rightLabel.setText(item.rightLabel)

        // Falls back from the answer to the item default and then to min; for example, no answer
        // with a default of 5 gives 5.
        val progress = (answer.value ?: item.defaultValue) ?: item.min

        // at the min or max, a neighbouring value is set before the final one
        if (progress == item.min) {
            seekBar.progress = progress + 1
        } else if (progress == item.max) {
            seekBar.progress = progress - 1
        }
        seekBar.progress = progress

        // The current progress is emitted first and without debounce, since startWith sits after
        // debounce. Later moves are emitted only after 400 ms without change.
        return SeekBarProgressObservable(seekBar)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(DEBOUNCE_MILLIS, MILLISECONDS)
                .startWith(seekBar.progress)
                .map(SliderValueMapper(this))
    }

    companion object {

        /**
         * Quiet time, in milliseconds, before a slider move is reported.
         */
        const val DEBOUNCE_MILLIS = 400L
    }
}

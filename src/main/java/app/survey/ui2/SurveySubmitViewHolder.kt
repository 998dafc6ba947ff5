/*
 * Shows the submit button with the request's text. It turns each button click, via
 * SliderResetMapper, into a SubmitRequest stream delivered on the main thread.
 */
package app.survey.ui2

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import survey.di.ResourceIds
import app.survey.model.SubmitRequest
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class SurveySubmitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val submitButton = itemView.findViewById<View>(ResourceIds.btn_survey_submit) as Button
    internal lateinit var item: SubmitRequest

    fun bind(viewModel: SubmitRequest): Observable<SubmitRequest> {
        // Stored before the stream is built, so anything holding this holder sees the request
        // currently bound.
        item = viewModel

        submitButton.text = viewModel.buttonText

        return submitButton
                .clicks()
                .map(SliderResetMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
    }
}

/*
 * Maps each Unit event to the owner's item, read when the event arrives.
 */
package app.survey.ui2

import app.survey.model.SubmitRequest
import io.reactivex.functions.Function

class SliderResetMapper(private val owner: SurveySubmitViewHolder) : Function<Unit, SubmitRequest> {

    override fun apply(value: Unit): SubmitRequest {
        return owner.item
    }

}

/*
 * Copies the holder's current answer with the emitted progress, so 7 becomes copy(value = 7).
 */
package app.survey.ui2

import app.survey.model.SliderAnswer
import io.reactivex.functions.Function

class SliderValueMapper(private val owner: SliderHolder) : Function<Int, SliderAnswer> {

    override fun apply(value: Int): SliderAnswer {
        return owner.answer.copy(value = value)
    }
}

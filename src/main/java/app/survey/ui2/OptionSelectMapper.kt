/*
 * Turns a checked radio-button id from the options group into at most one answer. The result is
 * the holder's current answer, copied with the value of the option tagged on that button, or
 * nothing.
 */
package app.survey.ui2

import android.view.View
import app.survey.model.OptionAnswer
import app.survey.model.OptionItem
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class OptionSelectMapper(
        private val owner: OptionsQuestionViewHolder
) :
        Function<Int, Observable<OptionAnswer>> {
    override fun apply(id: Int): Observable<OptionAnswer> {
        val view = owner.optionsGroup.findViewById<View>(id)
        val tag = view?.tag

        if (tag is OptionItem) {
            return Observable.just(
                    owner.answer.copy(value = tag.value)
            )
        }

        // An id that matches no view, or a view without an option tag, yields no answer.
        return Observable.empty()
    }
}

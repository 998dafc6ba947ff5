/*
 * Finds the view with the checked id in the owner's group and emits the owner's answer copied with
 * that view's OptionItem value. If there is no such view or no OptionItem tag, it emits nothing.
 */
package app.survey.ui2

import android.view.View
import app.survey.model.OptionItem
import app.survey.model.RadioAnswer
import io.reactivex.functions.Function
import io.reactivex.Observable

class RadioSelectMapper(private val owner: RadioHolder) : Function<Int, Observable<RadioAnswer>> {

    override fun apply(id: Int): Observable<RadioAnswer> {
        val button: View? = owner.optionsGroup.findViewById(id)
        val tag = button?.tag
        return when (tag) {
            is OptionItem -> Observable.just(
                    owner.answer.copy(value = tag.value))
            else -> Observable.empty()
        }
    }
}

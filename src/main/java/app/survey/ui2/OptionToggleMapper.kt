/*
 * Maps one toggle to a new MultiSelectAnswer built from the owner's current answer: a checked
 * value missing from selected is added, an unchecked value present in it is removed, and otherwise
 * the list is unchanged.
 */
package app.survey.ui2

import app.survey.model.MultiSelectAnswer
import io.reactivex.functions.Function

class OptionToggleMapper(private val owner: MultiSelectHolder) : Function<Pair<String, Boolean>, MultiSelectAnswer> {

    override fun apply(toggle: Pair<String, Boolean>): MultiSelectAnswer {
        val (value, isChecked) = toggle
        val selected = owner.answer.selected?.toMutableList() ?: mutableListOf()
        if (!selected.contains(value) && isChecked) {
            selected.add(value)
        } else if (selected.contains(value) && !isChecked) {
            selected.remove(value)
        }
        return owner.answer.copy(value = selected)
    }
}

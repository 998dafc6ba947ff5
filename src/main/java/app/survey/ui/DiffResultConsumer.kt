/*
 * Finishes submitList on the main thread by swapping in the new list and then dispatching the
 * computed updates, so the adapter's item count matches the diff's new list.
 */
package app.survey.ui

import androidx.recyclerview.widget.DiffUtil
import app.survey.model.SurveyItem
import io.reactivex.functions.BiConsumer

internal class DiffResultConsumer(private val adapter: SurveyAdapter,
                                  private val items: List<SurveyItem>) : BiConsumer<DiffUtil.DiffResult?, Throwable?> {
    override fun accept(diffResult: DiffUtil.DiffResult?, e: Throwable?) {
        adapter.items = items
        diffResult!!.dispatchUpdatesTo(adapter)
    }
}

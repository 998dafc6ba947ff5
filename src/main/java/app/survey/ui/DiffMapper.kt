/*
 * Runs DiffUtil's list comparison on a DiffCallback; SurveyAdapter.submitList maps through the
 * shared instance on the io scheduler.
 */
package app.survey.ui

import androidx.recyclerview.widget.DiffUtil
import io.reactivex.functions.Function

internal class DiffMapper : Function<SurveyAdapter.DiffCallback, DiffUtil.DiffResult> {
    companion object {
        val instance = DiffMapper()
    }

    override fun apply(it: SurveyAdapter.DiffCallback): DiffUtil.DiffResult {
        return DiffUtil.calculateDiff(it)
    }
}

package app.survey.ui2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.survey.model.IdentifiedItem
import app.survey.model.SurveyAnswer
import io.reactivex.Observable

/**
 * Because of "in T", a holder for a broader item type can stand in where a narrower one is
 * expected.
 */
abstract class SurveyItemHolder<in T : IdentifiedItem<*, *>>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * binds the item and returns a stream of its answer changes
     */
    abstract fun bind(item: T): Observable<out SurveyAnswer<*>>
}

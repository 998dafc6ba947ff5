/*
 * Binds the survey's title item by putting its title text into the single title view.
 */
package app.survey.ui2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import survey.di.ResourceIds
import app.survey.model.TitleItem

class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView = itemView.findViewById<View>(ResourceIds.tv_survey_title_title) as TextView

    fun bind(item: TitleItem) {
        titleView.text = item.title
    }
}

/*
 * Shows survey titles in a RecyclerView. setSurveys replaces the list and redraws every row. Each
 * view holder is themed once when it is created and then rebound for each position. All rows share
 * one SurveyItemClickListener, which finds the tapped survey through the position that bind writes
 * into the row's tag, so the tags and surveys must stay in step.
 */
package app.web.surveys

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selbero.azimov.R
import com.selbero.azimov.model.ResourceUtils
import com.selbero.azimov.model.Theme

/**
 * The listener may be null or replaced later. The click listener reads it at click time, so a tap
 * with no listener is dropped and a tap after a replacement goes to the new listener.
 */
internal class WebSurveyAdapter(internal var listener: OnSurveyClickListener?) :
    RecyclerView.Adapter<WebSurveyAdapter.WebSurveyViewHolder>() {
    internal var surveys: List<WebSurveyModel.ListModel.Survey> = listOf()
    /**
     * One instance serves every row. It holds this adapter so it can look up surveys by position.
     */
    private val itemClickListener = SurveyItemClickListener(this)

    fun setSurveys(data: List<WebSurveyModel.ListModel.Survey>) {
        this.surveys = data
        // Rebinding the rows rewrites their tags, so no stored position refers to the old list.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: WebSurveyViewHolder, position: Int) {
        holder.bind(position, surveys[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebSurveyViewHolder {
        val context = parent.context
        val mView = LayoutInflater.from(parent.context).inflate(R.layout.web_surveys_list_item, parent, false)
        return WebSurveyViewHolder(context, mView, itemClickListener)
    }

    override fun getItemCount(): Int {
        return surveys.size
    }

    class WebSurveyViewHolder(context: Context, itemView: View, onClickListener: View.OnClickListener) :
        RecyclerView.ViewHolder(itemView) {
        private val title: TextView

        init {
            this.title = itemView.findViewById<View>(R.id.title) as TextView
            // The background, title colour and divider colour are each applied only when the view
            // or theme value exists; otherwise the layout's defaults stay.
            val rlContent = itemView.findViewById<View>(R.id.content_layout) as RelativeLayout?

            if (rlContent != null) {
                val backGround = Theme.getDrawableById(context, R.drawable.row_bg_selector)
                if (backGround != null) {
                    ResourceUtils.setBackgroundDrawable(rlContent, backGround)
                }
            }

            var color = Theme.GetColor.with(context).res(R.color.row_title_textColor).get()
            if (color != null) {
                title.setTextColor(color)
            }

            val divider = itemView.findViewById<View>(R.id.divider)
            if (divider != null) {
                color = Theme.GetColor.with(context).res(R.color.divider_line).get()
                if (color != null) {
                    divider.setBackgroundColor(color)
                }
            }

            itemView.setOnClickListener(onClickListener)
        }

        fun bind(position: Int, survey: WebSurveyModel.ListModel.Survey) {
            // SurveyItemClickListener reads this back when the row is tapped.
            itemView.tag = position
            title.text = survey.title
        }
    }

    interface OnSurveyClickListener {
        fun onSurveyClick(survey: WebSurveyModel.ListModel.Survey)
    }
}

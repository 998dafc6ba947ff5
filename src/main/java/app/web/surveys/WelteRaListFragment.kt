/*
 * Hosts the survey list for one tab, driven entirely by a WebSurveyModel stored in the fragment
 * arguments. onViewCreated finds the RecyclerView and the empty view. onActivityCreated then reads
 * the model and shows either the list or the empty state. Taps go through a single
 * SurveyClickHandler, which is handed to the adapter.
 */
package app.web.surveys

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.views.EmptyViewBinder
import com.selbero.azimov.R
import com.selbero.azimov.ui.BaseNavFragment
import com.selbero.azimov.view.emptyview.EmptyView

/**
 * WelteRa List Fragment
 */
internal class WelteRaListFragment : BaseNavFragment() {
    private lateinit var surveysView: RecyclerView
    private lateinit var emptyView: EmptyView
    private val clickHandler = SurveyClickHandler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_surveys_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        surveysView = view.findViewById<View>(R.id.rv_surveys) as RecyclerView
        emptyView = view.findViewById<View>(R.id.layout_empty) as EmptyView
        // The empty view is built before any model is read, so it is set up even when the
        // arguments hold no model.
        EmptyView.EmptyViewBuilder.from(emptyView).build()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The as? cast turns a missing argument, or one that is not a WebSurveyModel, into null.
        // In that case both views keep their layout state.
        when (val model = arguments?.getSerializable(VIEW_MODEL_KEY) as? WebSurveyModel) {
            is WebSurveyModel.ListModel -> {
                showSurveyList(model)
            }

            is WebSurveyModel.EmptyModel -> {
                showEmptyModel(model)
            }

            null -> Unit
        }
    }

    private fun showSurveyList(model: WebSurveyModel.ListModel) {
        surveysView.layoutManager = LinearLayoutManager(context)
        val adapter = WebSurveyAdapter(clickHandler)
        adapter.setSurveys(model.surveyList)
        surveysView.adapter = adapter

        // The two views are toggled so that only the list is visible.
        emptyView.visibility = View.GONE
        surveysView.visibility = View.VISIBLE
    }

    private fun showEmptyModel(model: WebSurveyModel.EmptyModel) {
        // Only the list is hidden here; the empty view is then filled with the model's image and
        // texts.
        surveysView.visibility = View.GONE
        EmptyViewBinder.bind(emptyView, model.image, model.title, model.subtitle, null, null)
    }

    companion object {
        private const val VIEW_MODEL_KEY = "WelteRaListFragment.viewModel"
    }
}

/*
 * A fragment that shows web surveys as tabbed pages, acting as the MVP view for a WelteRaPresenter
 * built in createPresenter. onViewCreated binds the views and pager adapter, and each onResume
 * asks the presenter to refresh. The overridden view methods then swap the screen between content,
 * an error or empty state, and a login prompt. WelteRaPagerAdapter turns each model into one
 * WelteRaListFragment page, handing the model over as a serialized argument. The empty view serves
 * both prompts: the login button goes through AttendeeSync, and the empty-state button refreshes
 * again.
 */
package app.web.surveys

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import app.appinfo.Product
import app.core.views.EmptyViewBinder
import com.selbero.azimov.R
import app.weltera.WebSurveyComponent as WelteRaComponent

import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.pritelor.core.fragment.MvpFragment
import com.selbero.azimov.services.AttendeeSync
import com.selbero.azimov.util.TabStyler as StyleUtils
import com.selbero.azimov.view.PagerSlidingTabStrip
import com.selbero.azimov.view.emptyview.EmptyView

open class WelteRaFragment : MvpFragment(), WelteRaView {

    /**
     * These are assigned in onViewCreated, so calling a view method before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var emptyView: EmptyView
    private lateinit var viewPager: ViewPager
    private lateinit var tabStrip: PagerSlidingTabStrip
    private lateinit var contentView: View

    private lateinit var pagerAdapter: WelteRaPagerAdapter

    /**
     * Both listeners are created once with this fragment and reused on every bind.
     */
    private val surveyClickListener = SurveyClickListener(this)
    private val retryClickListener = RetryClickListener(this)

    /**
     * With exactly one model the tab strip is hidden. Any other count, including zero, shows the
     * strip and attaches it to the pager; for example, three categories give three tabs.
     */
    override fun setViewModels(viewModels: List<WebSurveyModel>) {
        pagerAdapter.setViewModels(viewModels)
        if (viewModels.size == 1) {
            tabStrip.visibility = View.GONE
        } else {
            tabStrip.visibility = View.VISIBLE
            tabStrip.setViewPager(viewPager)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_surveys, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each cast throws if the layout lacks the id or holds another view type.
        emptyView = view.findViewById<View>(R.id.layout_empty) as EmptyView
        contentView = view.findViewById<View>(R.id.rl_content)!!
        viewPager = view.findViewById<View>(R.id.view_pager) as ViewPager
        tabStrip = view.findViewById<View>(R.id.tabs) as PagerSlidingTabStrip

        // The empty view is built with default settings before any state is bound to it.
        EmptyView.EmptyViewBuilder.from(emptyView).build()

        // The child fragment manager keeps the pages nested within this fragment's lifecycle.
        pagerAdapter = WelteRaPagerAdapter(childFragmentManager)
        viewPager.adapter = pagerAdapter
        StyleUtils.applyStyle(tabStrip)
    }

    /**
     * The presenter refreshes on every resume, so returning to the screen reloads the surveys.
     */
    override fun onResume() {
        super.onResume()
        (presenter as WelteRaPresenter).refresh()
    }

    /**
     * The login prompt's button sends through AttendeeSync. The empty state's button triggers a
     * refresh instead.
     */
    override fun showLoginPrompt(image: Drawable?, title: String?, subtitle: String?, buttonText: String?) {
        EmptyViewBinder.bind(emptyView, image, title, subtitle, buttonText, surveyClickListener)
    }

    /**
     * INVISIBLE keeps the content's layout space. The empty view is shown in STATE_EMPTY.
     */
    override fun showErrorState() {
        contentView.visibility = View.INVISIBLE
        showEmptyView()
    }

    /**
     * This only binds text and the retry listener and leaves visibility unchanged, as
     * showLoginPrompt does. The empty view appears only once showErrorState has made it visible.
     */
    override fun showEmptyState(image: Drawable?, title: String?, subtitle: String?, buttonText: String?) {
        EmptyViewBinder.bind(emptyView, image, title, subtitle, buttonText, retryClickListener)
    }

    /**
     * The empty view is set to GONE before the content is shown.
     */
    override fun showContent() {
        hideEmptyView()
        contentView.visibility = View.VISIBLE
    }

    override fun getMvpView(): app.core.components.view.BaseView = this

    override fun createPresenter(): WelteRaPresenter {
        // The survey component is fetched lazily from Product by its class.
        val component = Product.getInstance().getLazyComponent(WelteRaComponent::class.java)
        return WelteRaPresenter(component, AttendeeSync.getInstance())
    }

    private fun hideEmptyView() {
        emptyView.visibility = View.GONE
    }

    private fun showEmptyView() {
        emptyView.setState(EmptyView.STATE_EMPTY)
        emptyView.visibility = View.VISIBLE
    }

    class WelteRaPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

        /**
         * The list starts empty, so getCount is 0 and no pages exist until the first setViewModels
         * call.
         */
        private var viewModels = emptyList<WebSurveyModel>()

        fun setViewModels(viewModels: List<WebSurveyModel>) {
            this.viewModels = viewModels
            notifyDataSetChanged()
        }

        override fun getPageTitle(position: Int): CharSequence = viewModels[position].category

        // Builds the list page for one category, passing its model as an argument
        override fun getItem(position: Int): Fragment {
            // Each call creates a new page, with the model stored under this key. Because the
            // model is Serializable, it is saved with the state adapter's fragment state.
            return WelteRaListFragment().apply {
                setArguments(Bundle().apply {
                    putSerializable("WelteRaListFragment.viewModel", viewModels[position])
                })
            }
        }

        override fun getCount(): Int = viewModels.size

        // -2 makes the pager recreate every page when the data changes
        override fun getItemPosition(obj: Any): Int = -2
    }

    companion object {
        /**
         * Casts the base presenter to WelteRaPresenter; RetryClickListener uses this to reach
         * refresh.
         */
        fun getPresenter(fragment: WelteRaFragment): WelteRaPresenter {
            return fragment.presenter as WelteRaPresenter
        }
    }
}

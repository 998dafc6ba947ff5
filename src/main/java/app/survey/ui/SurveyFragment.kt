/*
 * Shows surveys for a linked object, whose type and id come from navigation params, and switches
 * between the list and empty, error, loading and login placeholders according to the presenter's
 * view state. The presenter reads input through the observe methods: answer and submit events come
 * from the adapter, linked-object requests from showLoading and login flags from showLogin. All of
 * them are delivered on the io scheduler. onCreate sets up the components and linkedObject, and
 * onViewCreated builds the list and the empty view. onActivityCreated then emits linkedObject and
 * restores the saved scroll index, which showSurveys applies once data arrives.
 */
package app.survey.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appinfo.Product
import app.core.components.view.BaseView
import app.survey.model.LinkRequest
import app.survey.model.SubmitRequest
import app.survey.model.SurveyAnswer
import app.survey.model.SurveyItem
import app.survey.state.SurveyViewState
import com.pritelor.core.fragment.MvpFragment
import com.selbero.azimov.model.AppConfig
import com.selbero.azimov.services.AttendeeSync
import com.selbero.azimov.view.emptyview.EmptyView
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import survey.di.R
import survey.di.SurveysComponent
import com.platform.features.modules.surveys.SurveysScreenComponent as SurveysFeature
import recommendation.usecase.LoginInteractor

open class SurveyFragment: MvpFragment(), SurveysView {

    /**
     * Supplies the strings used by bindEmptyView and SurveyTransformer.
     */
    private lateinit var surveysComponent: SurveysFeature
    /**
     * Passed to SurveyPresenter as its component.
     */
    private lateinit var surveysAppComponent: SurveysComponent

    // Components
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var emptyView: EmptyView

    // Helpers
    private lateinit var linkedObject: LinkRequest
    /**
     * Created with the fragment. Its answer and submit streams feed observeAnswers and
     * observeSubmission.
     */
    private val surveyAdapter = SurveyAdapter()
    private val lastItemPositionKey = "SurveyFragment.RecyclerView.LastItemPosition"
    private val noPosition = RecyclerView.NO_POSITION
    /**
     * Holds a restored list index until the first showSurveys call uses it. It is then reset, so
     * the scroll is applied once.
     */
    private var pendingScrollPosition = noPosition
    private val clickListener = ShowSurveyClickListener(this)

    // Subjects
    private val showLoading = BehaviorSubject.create<LinkRequest>()
    /**
     * getShowLogin hands out this subject so others can push into it. Because it is a
     * BehaviorSubject, a subscriber through observeLoggedIn also receives the latest value pushed
     * before it subscribed.
     */
    private val showLogin = BehaviorSubject.create<Boolean>()

    // Functions
    private fun bindEmptyView() {
        // Builds one configuration for each state number the show methods use: 0 (empty) and -1
        // (error) get a title and message, and 2 (login) also gets an icon and a button. State 1,
        // used for loading, gets nothing here.
        val data = surveysComponent.getStrings()

        EmptyView.EmptyViewBuilder.forView(emptyView).apply {
            setState(0)
            setTitle(data.emptyTitle)
            setMessage(data.emptyMessage)
            commit()
        }

        EmptyView.EmptyViewBuilder.forView(emptyView).apply {
            setState(-1)
            setTitle(data.errorTitle)
            setMessage(data.errorMessage)
            commit()
        }

        EmptyView.EmptyViewBuilder.forView(emptyView).apply {
            setState(2)
            setIcon(
                context?.let {
                    // If the fragment has no context, the icon passed is null.
                    ContextCompat.getDrawable(
                        it, R.drawable.ic_survey_default
                    )
                }
            )
            setTitle(data.loginTitle)
            setMessage(data.loginMessage)
            // The button's clicks go to ShowSurveyClickListener, which starts the AttendeeSync
            // login.
            setButton(
                clickListener,
                data.loginButton
            )
            commit()
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if getParams() returned null in onCreate, because
     * linkedObject is then never assigned.
     */
    private fun emitLinkedObject() = showLoading.onNext(linkedObject)

    /**
     * Each call pushes linkedObject again to subscribers of observeLinkedObjects.
     */
    fun publishLinkedObject() = emitLinkedObject()

    /**
     * Returns a new SurveyServiceListener on each call. getServiceCallback exposes it to
     * ShowSurveyClickListener.
     */
    private fun createServiceCallback(): AttendeeSync.ResultCallback {
        return SurveyServiceListener(this)
    }

    fun getServiceCallback(): AttendeeSync.ResultCallback {
        return createServiceCallback()
    }

    /**
     * Returns the subject itself, not a read-only view, so callers can emit login flags.
     */
    fun getShowLogin() = showLogin

    /**
     * Each show state method sets the state number bound in bindEmptyView, shows the empty view
     * and hides the list.
     */
    private fun showEmptyState() {
        emptyView.state = 0
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    private fun showErrorState() {
        emptyView.state = -1
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    private fun showLoadingState() {
        emptyView.state = 1
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    private fun showLoginState() {
        emptyView.state = 2
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    // Fragment callbacks
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // linkedObject was assigned in onCreate, which runs before this in the fragment lifecycle.
        publishLinkedObject()

        // Falls back to NO_POSITION when there is no saved state or the key is missing.
        pendingScrollPosition = savedInstanceState
            ?.getInt(
                lastItemPositionKey,
                noPosition
            )
            ?: noPosition
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both components are assigned before super.onCreate runs, so they are already set while it runs.
        // Reading either lateinit field earlier throws.
        surveysComponent = Product.getInstance().getLazyComponent(
            SurveysFeature::class.java) as SurveysFeature
        surveysAppComponent = Product.getInstance().getComponent(
            SurveysComponent::class.java) as SurveysComponent

        super.onCreate(savedInstanceState)

        // When getNav() returns null, this block is skipped and linkedObject stays unassigned.
        getNav()?.let {
            val objType = it.getParam("obj_types")
            val id = it.getParam("id")

            // An empty obj_types falls back to "event". An empty id falls back to the current
            // event's id.
            linkedObject = LinkRequest(
                if (objType.isEmpty()) "event" else objType,
                if (id.isEmpty()) AppConfig.getId() else id
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(
            R.layout.fragment_survey,
            container,
            false
        )
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // This local shadows the field. The value from findFirstVisibleItemPosition() is saved under the key that onActivityCreated reads
        // back.
        val layoutManager = layoutManager

        // Returns NO_POSITION (-1) when no item is laid out. showSurveys ignores that value after
        // restoring it.
        outState.putInt(
            lastItemPositionKey,
            layoutManager.findFirstVisibleItemPosition()
        )
    }

    // MvpFragment Callbacks
    protected override fun createPresenter(): SurveysPresenterBase {
        // Reads both lateinit components, so it throws if it is called before onCreate assigns
        // them.
        return SurveyPresenter(
            component = surveysAppComponent,
            loginInteractor = LoginInteractor(),
            transformer = SurveyTransformer(surveysComponent.getStrings())
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = context
        val layoutManager = LinearLayoutManager(activity)
        this.layoutManager = layoutManager

        // Lets the layout manager recycle its child views when the RecyclerView is detached from
        // the window.
        layoutManager.setRecycleChildrenOnDetach(true)
        layoutManager.findFirstVisibleItemPosition()

        recyclerView = view.findViewById<View>(
            R.id.rv_surveys
        ) as RecyclerView
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(surveyAdapter)
        recyclerView.setNestedScrollingEnabled(true)
        recyclerView.setPreserveFocusAfterLayout(true)
        // Adds a divider below each row, using the theme's listDivider.
        recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext())
        )

        emptyView = view.findViewById<View>(
            R.id.ev_surveys
        ) as EmptyView

        // Bind EmptyView states
        bindEmptyView()
    }

    protected fun asSurveyView(): SurveysView {
        return this
    }

    // SurveysView callbacks
    override fun getMvpView(): BaseView {
        // The fragment serves as its own MVP view through asSurveyView.
        return asSurveyView()
    }

    override fun observeAnswers(): Observable<SurveyAnswer<*>> {
        // Subscribers receive adapter events on an io thread, not on the main thread.
        return surveyAdapter.getAnswerEvents().observeOn(Schedulers.io())
    }

    override fun observeLinkedObjects(): Observable<LinkRequest> {
        // Because showLoading is a BehaviorSubject, a late subscriber still gets the last emitted
        // linkedObject.
        return showLoading.observeOn(Schedulers.io())
    }

    override fun observeSubmission(): Observable<SubmitRequest> {
        return surveyAdapter.getSubmitEvents().observeOn(Schedulers.io())
    }

    override fun observeLoggedIn(): Observable<Boolean> {
        return showLogin.observeOn(Schedulers.io())
    }

    private fun showSurveys(surveys: List<SurveyItem>) {
        // Resets the empty view to state 0 before hiding it, and shows the list instead.
        emptyView.state = 0
        emptyView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE

        surveyAdapter.submitList(surveys)

        // Only indices above 0 are restored, because 0 and NO_POSITION already mean the top of the
        // list. For example, a saved 5 scrolls item 5 to the top edge, and later renders leave the
        // scroll alone.
        if (pendingScrollPosition > 0) {
            layoutManager.scrollToPositionWithOffset(
                pendingScrollPosition,
                0
            )
            pendingScrollPosition = noPosition
        }
    }

    override fun render(viewState: SurveyViewState) {
        // Branch order sets priority. A state with login and loading both true shows the login
        // view, and an error outranks data. The last two branches together cover every remaining
        // state.
        when {
            viewState.login -> showLoginState()
            viewState.loading -> showLoadingState()
            viewState.error != null -> showErrorState()
            viewState.data.isEmpty() -> showEmptyState()
            viewState.data.isNotEmpty() -> showSurveys(viewState.data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the adapter's subscriptions after super.onDestroy() has run.
        surveyAdapter.clearDisposables()
    }

}

package app.contactme

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.selbero.azimov.ui.DetailsFragment
import com.selbero.azimov.view.AzimovEditText
import com.selbero.azimov.view.AzimovTextView
import contactme.ContactMeComponent
import contactme.R
import contactme.settings.ContactMeSettings
import contactme.settings.ContactMeStrings
import app.contactme.intent.ContactMeIntent
import app.contactme.processor.ContactMeBaseProcessor
import app.contactme.processor.ContactMeProcessorHolder
import app.contactme.state.ContactMeAction
import app.contactme.state.ContactMeViewState
import app.appinfo.Product
import app.mvi.viewmodel.BaseViewModel

/** Concrete view fragment to display the contact me form and submit information. */
open class ContactMeFragment : MviFragment<ContactMeBaseProcessor, ContactMeIntent, ContactMeViewState, ContactMeAction>(), BackPressHandler {

  /** Layout to display the form information.*/
  private lateinit var contactMeLayout: RelativeLayout

  /** Header above the text box.*/
  private lateinit var textBoxHeader: AzimovTextView

  /** Main form information, user input.*/
  lateinit var textBox: AzimovEditText

  /** Terms of service header text.*/
  private lateinit var termsOfUseText: AzimovTextView

  /** Link to the terms of use website.*/
  private lateinit var termsOfUseLink: AzimovTextView

  /** Main submit button */
  private lateinit var submitButton: Button

  /** Container that houses the loading view. */
  private lateinit var loadingContainer: FrameLayout

  /** Main component for the class.*/
  private val component = Product.getInstance().getComponent(ContactMeComponent::class.java)

  /** Set of strings that are retrieved by quick access settings.*/
  val strings = ContactMeStrings()

  /** Set of settings for this class. */
  val settings = ContactMeSettings()

  /** View model for this view. */
  override val viewModel: BaseViewModel<ContactMeIntent, ContactMeViewState, ContactMeAction> by lazy {
    // Lazy so that getComponent, which subclasses may override, runs only when the view model is
    // first used.
    ContactMeProcessorHolder(getComponent().repositoryProvider)
  }

  /** Show dialog to cancel the contact me input. */
  private fun showCancelDialog() {
    // Not cancelable, so only the two buttons close it and a tap outside cannot drop the choice.
    AlertDialog.Builder(requireContext())
      .setTitle(strings.cancelAlertTitle)
      .setMessage(strings.cancelAlertMessage).
      setNegativeButton(strings.cancelButton, ContactMeCancelDismissListener)
      .setPositiveButton(strings.deleteDraftButton, ContactMeCancelConfirmListener(this))
      .setCancelable(false)
      .show()
  }

  /** Shows the cancel dialog and consumes the event. */
  override fun isEnabled(): Boolean {
    // Every back press is consumed here; leaving by back goes only through the delete draft
    // button.
    showCancelDialog()
    return true
  }

  /**
   * Returns the component of this fragment.
   */
  protected open fun getComponent(): ContactMeComponent {
    return component
  }

  /**
   * Shows a success toast and closes the screen on submission success.
   */
  protected open fun showSubmitSuccess() {
    Toast.makeText(context, strings.successToastText, Toast.LENGTH_LONG).show()
    activity?.finish()
    // Set even when the activity is already gone and nothing was finished.
    DetailsFragment.sectionsPending = true
  }

  /** Shows the error dialog when failed submission. */
  protected open fun showErrorDialog() {
    // Hidden first so the loading view does not stay on screen behind the dialog after a failed
    // request.
    loadingContainer.visibility = View.GONE
    AlertDialog.Builder(requireContext())
      .setTitle(strings.errorAlertTitle)
      .setMessage(strings.errorAlertMessage)
      .setPositiveButton(strings.errorAlertButton, ContactMeErrorDismissListener)
      .setCancelable(false)
      .show()
  }

  /** Shows the error dialog when no internet connection available. */
  open fun showNoInternetDialog() {
    // Also called by the submit handler before any request, when the loading view may never have
    // been shown.
    loadingContainer.visibility = View.GONE
    AlertDialog.Builder(requireContext())
      .setTitle(strings.noInternetAlertTitle)
      .setMessage(strings.noInternetAlertMessage)
      .setPositiveButton(strings.noInternetAlertButton, ContactMeNoInternetDismissListener)
      .setCancelable(false)
      .show()
  }

  /** Shows the loading page when data subscription active.*/
  protected open fun showLoading() {
    loadingContainer.visibility = View.VISIBLE
  }

  /** Hides the loading page.*/
  protected open fun hideLoading() {
    loadingContainer.visibility = View.GONE
  }

  /**
   * Enables the options menu.
   *
   * @param savedInstanceState instance of saved information
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
  }

  /** Render information based on changes in the view state.
   *
   * @param viewState instance of the view state.
   */
  override fun renderState(viewState: ContactMeViewState) {
    // render screen.
    val screen = viewState.viewScreen
    // Idle leaves the loading view with whatever visibility it had.
    when (screen) {
      ContactMeLoadState.Loading -> showLoading()
      ContactMeLoadState.Loaded -> hideLoading()
      ContactMeLoadState.Idle -> Unit
    }

    val success = viewState.successful
    // Null means no submission outcome yet, so neither the error dialog nor the success toast is
    // shown.
    success?.let {
      if (!success) {
        showErrorDialog()
      } else {
        showSubmitSuccess()
      }
    }
  }

  /**
   * Inflates the xml for build up of the view.
   *
   * @param inflater instance of the layout inflation code.
   * @param container view group that contains the layout.
   * @param savedInstanceState instance of saved information
   *
   * @return view root node for the xml file.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_contact_me, container, false)
  }

  /**
   * Set up the views for the class.
   */
  @SuppressLint("CheckResult")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    contactMeLayout = view.findViewById(R.id.contact_me_fragment)!!

    textBoxHeader = view.findViewById(R.id.text_box_header)!!
    textBoxHeader.text = strings.textBoxHeader

    textBox = view.findViewById(R.id.text_box)!!
    textBox.hint = strings.textBoxHint

    termsOfUseText = view.findViewById(R.id.terms_of_use_text)!!
    termsOfUseText.text = strings.termsOfServiceText

    termsOfUseLink = view.findViewById(R.id.terms_of_use_link)!!

    submitButton = view.findViewById(R.id.submit_button)!!
    submitButton.text = strings.submitButton

    loadingContainer = view.findViewById(R.id.loading_container)!!

    // When disabled the link view is gone and does not get clicks, so its terms click handler is
    // not reached through it.
    if (settings.isTermsLinkEnabled) {
      termsOfUseLink.text = strings.termsOfServiceLinkText
      termsOfUseLink.movementMethod = LinkMovementMethod.getInstance()
    } else {
      termsOfUseLink.visibility = View.GONE
    }

    val termsClickObservable = RxView.clicks(termsOfUseLink).map(AnyToUnit)
    termsClickObservable.subscribe(ContactMeTermsClickHandler(this))

    val submitClickObservable = RxView.clicks(submitButton).map(AnyToUnit)
    // The text box contents are sent as typed, including an empty string; no check happens before
    // the request.
    submitClickObservable.subscribe(ContactMeSubmitClickHandler(this))
  }
}

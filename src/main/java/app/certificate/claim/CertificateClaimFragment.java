/*
 * Builds a screen for requesting certificates: an optional overall-evaluation section, a credits
 * slider shown only to allowed roles, and up to three request buttons, one per configured
 * certificate type. Each button's listener is built with a certificate name. submitClaim then
 * collects that name, the stored email, the current user's name and a credit value read back from
 * the slider's counter text, and sends them as JSON to the configured endpoint. Results reach the
 * user through showClaimResult. refreshState swaps between the claim container and an empty view,
 * depending on database readiness and answered events, and runs both after view creation and on
 * every resume.
 */
package app.certificate.claim;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.feedback.certificate.FeedbackHelper;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.ui.BaseNavFragment;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.view.AzimovLinearLayout;
import com.selbero.azimov.view.emptyview.EmptyView;

import java.util.HashMap;

public class CertificateClaimFragment extends BaseNavFragment {

    /**
     * Toggled against emptyView by setContentVisible; both are assigned in bindViews, so they stay
     * null until the view exists.
     */
    private LinearLayout claimContainer;
    private EmptyView emptyView;
    /**
     * Set only when the credits section is shown; while it is null, submitClaim sends the default
     * credit of 1.0.
     */
    private TextView creditsCounter;

    /**
     * Supplies answered events, role checks, scores and the login label for this screen.
     */
    FeedbackHelper claimModel = new FeedbackHelper();

    BooleanListener callback = new ResultCallback(this);

    /**
     * Sends one claim for the named certificate. It returns without sending when the network check
     * fails or the parsed credit is zero, and it reports failure when no endpoint is configured.
     */
    void submitClaim(String certName) {
        // Nothing is built or sent unless NetworkUtils.isInternetConnectionRequired() returns
        // true.
        if (!NetworkUtils.isInternetConnectionRequired()) return;

        DataObject dataObject = AttendeeSync.getInstance().getCurrentUser();
        HashMap<String, Object> ls = new HashMap<>();
        ls.put("cert_name", certName);
        ls.put("email", PreferenceStore.getInstance().getString("external_user_profile_email", ""));
        // Full name falls back to an empty string when there is no current user; the email
        // likewise defaults to empty.
        ls.put("full_name", dataObject != null ? dataObject.name() : "");
        ls.put("mode", "email");
        // Credit stays 1.0 for the literal name "attendance" and whenever the slider counter was
        // never created.
        double creditValue = 1.0;
        if (!certName.equals("attendance") &&
                creditsCounter != null) {
            // The counter is written with String.format("%.1f"), which may use a comma as
            // separator; replacing it lets "2,5" parse as 2.5, and text that cannot be parsed
            // falls back to 1.
            String creditsStr = creditsCounter.getText().toString().replace(",", ".");
            Double creditDbl = HashUtils.parseDoubleOr(creditsStr, 1d);
            if (creditDbl != null) creditValue = creditDbl;
            // A zero credit, such as counter text "0.0" from a slider at its start, stops the
            // claim with a toast and sends nothing.
            if (creditValue == 0d) {
                FeedbackFactory.createToast()
                        .setText("You cannot claim 0 credits")
                        .show();
                return;
            }
        }
        ls.put("credit", creditValue);

        // The endpoint template is filled with the app config id and appended to the base URL.
        // Without a configured endpoint there is nowhere to send the claim: it is reported as failed.
        String endpoint = AppConfig2.accreditationCertificateEndpoint();
        if (endpoint == null) {
            showClaimResult(false);
            return;
        }
        // For an endpoint template with one %s, such as "/configs/%s/claim", and id 42, the URL
        // becomes the base URL followed by "/configs/42/claim".
        String url = ApiEndpoint.getBaseUrl() + String.format(endpoint, AppConfig.getId());

        // The params go out as JSON, and the reply goes to a SettingsCallback holding this
        // fragment.
        ApiRequest f = ApiRequest.create(Controller.getContext(), url);
        f.setParams(ls);
        f.asJson();
        f.setLegacyObjectCallback(new SettingsCallback(this));
        f.execute();
    }

    /**
     * Tells the user the overall feedback is incomplete; the OK button's listener is a
     * DialogDismissListener bound to this fragment.
     */
    final void showInfoDialog() {
        String s = SemanticStrings.accreditationOverallFeedbackIncompleteTitle();
        String content = SemanticStrings.accreditationOverallFeedbackIncompleteMessage();

        new AlertDialog.Builder(getActivity())
                .setTitle(s)
                .setMessage(content)
                .setPositiveButton(StringRes.ok, new DialogDismissListener(this))
                .create().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned view itself.
        return inflater.inflate(LayoutIds.fragment_certificate_claim, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound first because showEmptyView and refreshState read emptyView and
        // claimContainer, which stay null until then.
        bindViews(view);

        showEmptyView();

        refreshState();
    }

    /**
     * Fills the three sections of the inflated layout in order: evaluation, credits and request
     * buttons.
     */
    private void bindViews(View view) {
        this.claimContainer = (LinearLayout) view.findViewById(IdResources.ll_claim_container);

        this.emptyView = (EmptyView) view.findViewById(IdResources.empty_view);



        ////////////////////////
        // EVALUATION SECTION //
        ////////////////////////

        RelativeLayout evaluationViewSection = (RelativeLayout) view.findViewById(IdResources.rl_claim_evaluation_section);
        // The evaluation section is hidden entirely when the config does not require overall
        // feedback.
        if (!AppConfig2.accreditationOverallFeedbackRequired()) {
            evaluationViewSection.setVisibility(View.GONE);
        }
        else {
            ViewGroup evaluationHeader = (ViewGroup) view.findViewById(IdResources.ll_evaluation_header);
            // A header group gets its title link only while it is empty, so binding the same view
            // twice does not add a second header; the credits and button headers follow the same
            // rule.
            if (evaluationHeader.getChildCount() == 0) {
                evaluationHeader.addView(ImageUtils.ActionLinkBuilder
                        .create(getContext(), SemanticStrings.accreditationFeedbackHeaderTitle()).build());
            }
            evaluationViewSection.setVisibility(View.VISIBLE);


            TextView evaluationTitle = (TextView) view.findViewById(IdResources.tv_claim_evaluation_title);
            evaluationTitle.setText(SemanticStrings.accreditationOverallFeedbackTitle());

            TextView evaluationSubtitle = (TextView) view.findViewById(IdResources.tv_claim_evaluation_subtitle);
            evaluationSubtitle.setText(SemanticStrings.accreditationOverallFeedbackSubtitle());

            ImageView evaluationButton = (ImageView) view.findViewById(IdResources.iv_claim_evaluation_btn);
            // The icon reflects whether all required answers exist at bind time; refreshState does
            // not change it later.
            if (claimModel.hasAllRequiredAnswers()) {
                evaluationButton.setImageResource(DrawableIds.evaluation_complete);

            } else {
                evaluationButton.setImageResource(DrawableIds.evaluation_incomplete);

            }
            // A tap anywhere in the section goes to a ShowDialogClickListener bound to this
            // fragment.
            evaluationViewSection.setOnClickListener(new ShowDialogClickListener(this));
        }

        ///////////////////
        // CREDITS VIEW  //
        ///////////////////
        ViewGroup creditsHeader = (ViewGroup) view.findViewById(IdResources.ll_credits_header);
        if (creditsHeader.getChildCount() == 0) {
            String accreditationCertificatesHeaderTitle = SemanticStrings.accreditationCertificatesHeaderTitle();
            ImageUtils.ActionLinkBuilder a = ImageUtils.ActionLinkBuilder
                    .create(getContext(), accreditationCertificatesHeaderTitle);
            creditsHeader.addView(a.build());
        }

        // Only users whose role is allowed for the certificate section see the slider; otherwise
        // the whole credits layout is hidden and creditsCounter stays null.
        if (claimModel.isUserRoleAllowed(AppConfig2.accreditationValidRolesCertificateSection())) {
            // setup the credits view
            TextView creditsLabel = (TextView) view.findViewById(IdResources.tv_credits_name);
            creditsLabel.setText(SemanticStrings.accreditationTotalCreditTitle());


            //slider
            ViewGroup creditsSliderContainer = (ViewGroup) view.findViewById(IdResources.ll_credits_slider);
            creditsSliderContainer.addView(createCreditsSlider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The counter is looked up inside the slider layout just added, so it is the same
            // TextView the slider updates and submitClaim reads.
            creditsCounter = creditsSliderContainer.findViewById(IdResources.tv_certificate_slider_counter);
        } else {
            view.findViewById(IdResources.ll_credits_layout).setVisibility(View.GONE);
        }

        /////////////////
        //CONFIRMATION //
        /////////////////

        ViewGroup buttonHeader = (ViewGroup) view.findViewById(IdResources.ll_button_header);
        if (buttonHeader.getChildCount() == 0) {
            String accreditationRequestHeaderTitle = SemanticStrings.accreditationRequestHeaderTitle();
            ImageUtils.ActionLinkBuilder a = ImageUtils.ActionLinkBuilder
                    .create(getContext(), accreditationRequestHeaderTitle);

            buttonHeader.addView(a.build());
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(IdResources.ll_credits_buttons);


        // Indices 0 to 2 map to certificate types one, two and attendance in addButton, and any of
        // them may yield no button.
        for (int i = 0; i < 3; i++) {
            addButton(linearLayout, i);
        }
    }

    /**
     * Looks up the role key, certificate name and title for the index; any other index leaves all
     * three empty.
     */
    private void addButton(LinearLayout linearLayout, int index) {
        String roleKey = "";
        String certName = "";
        String btnTitleStr = "";
        switch (index) {
            case 0:
                roleKey = AppConfig2.accreditationValidRolesCertificateTypeOne();
                certName = AppConfig2.accreditationCertificateTypeOne();
                btnTitleStr = SemanticStrings.accreditationCertificateTypeOneRequestTitle();
                break;
            case 1:
                roleKey = AppConfig2.accreditationValidRolesCertificateTypeTwo();
                certName = AppConfig2.accreditationCertificateTypeTwo();
                btnTitleStr = SemanticStrings.accreditationCertificateTypeTwoRequestTitle();
                break;
            case 2:
                roleKey = AppConfig2.accreditationValidRolesCertificateTypeAttendance();
                certName = AppConfig2.accreditationCertificateTypeAttendance();
                btnTitleStr = SemanticStrings.accreditationCertificateTypeAttendanceRequestTitle();
                break;
        }

        // A button is added only when a role key is configured and the user's role is allowed, so
        // the layout can end up with zero to three buttons.
        if (AppUtil.isNotEmpty(roleKey) && claimModel.isUserRoleAllowed(roleKey)) {
            Button btn = createButton();
            btn.setText(btnTitleStr);
            btn.setOnClickListener(new ProceedClickListener(this, certName));
            linearLayout.addView(btn);
        }
    }


    /**
     * Inflates the slider layout, sets its range and start position from the claimModel scores,
     * and wires listeners that share restoredRemainder.
     */
    private LinearLayout createCreditsSlider() {

        // SliderChangeListener and NotchLayoutListener both receive this same one-element array,
        // so a value written by one is seen by the other.
        double[] restoredRemainder = {0.25d};

        double min = 0.0;

        LinearLayout llCreditsSlider = (LinearLayout) View.inflate(getContext(), LayoutIds.certificate_slider, null);

        // main layout
        final AzimovLinearLayout mainLayout = (AzimovLinearLayout) llCreditsSlider.findViewById(IdResources.ll_certificate_slider);

        // slider counter
        final TextView creditSliderCounter = (TextView) llCreditsSlider.findViewById(IdResources.tv_certificate_slider_counter);
        // Shows 0.0 at first; updateSlider below overwrites this with the total score.
        setCounterText(creditSliderCounter, min);

        // credits slider
        final SeekBar creditsSlider = (SeekBar) mainLayout.findViewById(IdResources.sb_certificate_slider);

        int accentColor = ResourceUtils2.resolveColor(getContext(), ColorRes.colorAccent);
        final int[] colors = new int[]{accentColor};

        // A single empty state set matches every state, so the accent color applies whatever state
        // the slider is in.
        final ColorStateList sliderMax = new ColorStateList(
                new int[][]{new int[]{}},
                colors
        );

        // tint the slider's progress background with the accent color
        creditsSlider.setProgressBackgroundTintList(sliderMax);

        final double creditIncrement = 0.5d;
        // Progress counts half-credit steps: a max score of 10 gives a max of 20, and progress 7
        // stands for 3.5 credits.
        creditsSlider.setMax(claimModel.getMaxScore() * 2); //increment for 0.5

        // Starts at the total score, so a total of 3.5 credits sets progress 7.
        updateSlider(creditsSlider, creditSliderCounter, claimModel.getTotalScore(), creditIncrement);

        // The change listener gets the counter and the same restoredRemainder array that the size
        // listener receives.
        creditsSlider.setOnSeekBarChangeListener(new SliderChangeListener(this, creditSliderCounter, restoredRemainder, creditsSlider));

        // after setup, listen for layout changes
        mainLayout.setOnSizeChangedListener(new NotchLayoutListener(this, mainLayout, creditsSlider, restoredRemainder));

        // When the config disables adjustment, touch events on the slider first go to a
        // SliderTouchBlocker bound to this fragment.
        if (!AppConfig2.accreditationTotalCreditsSliderAdjustable()) {
            // block touch input on the slider
            creditsSlider.setOnTouchListener(new SliderTouchBlocker(this));
        }

        return llCreditsSlider;
    }

    /**
     * Formats with one decimal in the default locale, so 2.5 may appear as "2,5"; submitClaim
     * turns the comma back into a dot before parsing.
     */
    void setCounterText(TextView creditSliderCounter, double suggestedCredits) {
        creditSliderCounter.setText(String.format("%.1f", suggestedCredits));
    }

    /**
     * The int cast truncates: 3.7 credits with a 0.5 step gives 7.4, so progress becomes 7 while
     * the counter still reads "3.7".
     */
    void updateSlider(SeekBar slider, TextView counter, double credits, double increment) {
        setCounterText(counter, credits);
        slider.setProgress((int) (credits / increment));
    }


    /**
     * Builds a full-width, wrap-height button with the default background, the default button text
     * color and 5 dp padding on every side.
     */
    public Button createButton() {
        Context context = getContext();

        Button btn = new Button(context);
        btn.setBackgroundResource(DrawableIds.btn_default);
        btn.setTextColor(ResourceUtils2.resolveColor(context, ColorRes.default_btn_text_color));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = AppUtil.dpToPx(5);
        btn.setPadding(padding, padding, padding, padding);

        btn.setLayoutParams(layoutParams);
        return btn;
    }

    /**
     * Serves as the login action callback of the empty view, and each call builds a new
     * ServiceCallback.
     */
    protected AttendeeSync.ResultCallback createListener() {
        return new ServiceCallback(this);
    }

    /**
     * Configures the empty view but leaves it hidden, because refreshState decides later whether
     * it is shown. It does nothing before bindViews sets emptyView.
     */
    protected void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            // empty view title
            EmptyView.EmptyViewBuilder emptyViewBuilder = EmptyView.EmptyViewBuilder
                    .forView(emptyView);
            emptyViewBuilder.setTitle(SemanticStrings.accreditationNeedsFavoritingStateTitle());
            emptyViewBuilder.setSubtitle(SemanticStrings.accreditationNeedsFavoritingStateSubtitle());
            emptyViewBuilder.apply();

            // A second builder on the same view applies the login title, subtitle and action after
            // the favoriting texts.
            emptyViewBuilder = EmptyView.EmptyViewBuilder
                    .forView(emptyView);
            emptyViewBuilder.setTitle(SemanticStrings.accreditationNeedsLoginStateTitle());
            emptyViewBuilder.setSubtitle(SemanticStrings.accreditationNeedsLoginStateSubtitle());
            emptyViewBuilder.setLoginAction(getActivity(), claimModel.getLoginLabel(), createListener());
            emptyViewBuilder.apply();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Rechecks database readiness and answered events each time the screen returns.
        refreshState();
    }



    /**
     * Content shows only with the database ready and at least one item. Runs at view creation and
     * again in onResume().
     */
    final void refreshState() {
        boolean isDbReady = AttendeeSync.getInstance().isDbReady();
        // Items here are answered event ids, and an empty array keeps the empty view showing.
        boolean hasItems = claimModel.getAnsweredEventIds().length > 0;


        if (isDbReady && hasItems) setContentVisible(true);
        else setContentVisible(false);
    }


    /**
     * Does nothing while emptyView is null; both views are assigned together in bindViews.
     */
    protected void setContentVisible(boolean visible) {
        if (emptyView != null) {
            if (visible) {
                emptyView.setVisibility(View.GONE);
                claimContainer.setVisibility(View.VISIBLE);
            } else {
                // State is 2 when the database is not ready, otherwise 0; when called from
                // refreshState, 0 means the database is ready but no events are answered.
                int state = 0;
                if (!AttendeeSync.getInstance().isDbReady()) {
                    state = 2;
                }
                emptyView.setState(state);

                // show the empty view instead of the container
                emptyView.setVisibility(View.VISIBLE);
                claimContainer.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Defers the result dialog through AppUtil.runWhenUiReady; submitClaim calls this with false
     * when no endpoint is configured.
     */
    void showClaimResult(Boolean success) {
        AppUtil.runWhenUiReady(this, new ResultDialogRunnable(this, success));
    }

}

/*
 * Shows the overall accreditation feedback form as a list inside a dialog, opened by
 * ShowDialogClickListener. Once the activity exists it titles the dialog, builds a FeedbackView
 * for the feedback set read from AppConfig2, hands it to the list adapter and wires the apply
 * button, which dismisses the dialog.
 */
package app.certificate.claim;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import c.c.a.a.b_2;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.analytics.AnswerCollector;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.ui.ListLoadingFragment;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.view.FeedbackView;

public class CertificateDetailsFragment extends ListLoadingFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.certificate_dynamic_details_feedback, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().setTitle(SemanticStrings.accreditationOverallFeedbackTitle());

        b_2 adapter = new b_2();
        int feedbackId = AppConfig2.accreditationOverallFeedbackSet();
        Context context = getActivity();
        FeedbackView view = new FeedbackView(context, new AnswerCollector(), null);

        // Fills the view with the configured feedback set, passed with the fixed "event" argument.
        view.loadFeedback(AppConfig.getInstance(), "event", feedbackId);

        // Pads the form by 10 dp on every side, converted to pixels for the screen density.
        int margin = AppUtil.dpToPx(10);
        view.setPadding(margin, margin, margin, margin);

        adapter.a(view);

        setListAdapter(adapter);

        // getView() is checked because it can return null; the button wiring is skipped in that
        // case.
        View v = getView();

        if (v != null) {
            v.findViewById(IdResources.apply_btn).setOnClickListener(new ApplyClickListener(this));

            //Hide unused views
            v.findViewById(IdResources.separator).setVisibility(View.GONE);
            v.findViewById(IdResources.clear_btn).setVisibility(View.GONE);
        }
    }
}

/*
 * Submit handler for the quiz submission form: when NetworkUtils.isInternetConnectionRequired
 * returns true and the fields pass validation, it shows a spinner dialog. It then reads name,
 * email, phone and both mailing-list checkboxes from the fragment's view and passes them to
 * Quiz.submit with a QuizSubmitCallback that holds the dialog.
 */
package com.selbero.azimov.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.Quiz;
import com.selbero.azimov.util.NetworkUtils;

class QuizSubmitListener2 implements View.OnClickListener {
    final QuizSubmissionFragment fragment;

    QuizSubmitListener2(QuizSubmissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // && short-circuits, so validateFields runs, and shows its errors, only when the
        // connection check returns true.
        if (NetworkUtils.isInternetConnectionRequired()
                && fragment.validateFields()) {
            Quiz quiz = new Quiz(fragment.quizSerial);
            ProgressDialog dialog = new ProgressDialog(fragment.getActivity());
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage(fragment.getString(StringRes.quiz_submission_submitting));
            dialog.show();
            // Made cancelable after show; the same dialog object is given to the callback.
            dialog.setCancelable(true);
            final QuizSubmitCallback callback = new QuizSubmitCallback(this, dialog);
            // Fields are read even when hidden, so an unrequested field is sent with whatever text
            // it holds.
            String name = ((TextView) fragment.getView().findViewById(IdResources.name)).getText().toString();
            String email = ((TextView) fragment.getView().findViewById(IdResources.email)).getText().toString();
            String phone = ((TextView) fragment.getView().findViewById(IdResources.phone)).getText().toString();
            CheckBox mailingList = (CheckBox) fragment.getView().findViewById(IdResources.email_subscription);
            CheckBox mailingListOptIn = (CheckBox) fragment.getView().findViewById(IdResources.email_subscription2);
            quiz.submit(fragment.getActivity(),
                    callback, name, email, phone, mailingList.isChecked(), mailingListOptIn.isChecked());
        }
    }
}

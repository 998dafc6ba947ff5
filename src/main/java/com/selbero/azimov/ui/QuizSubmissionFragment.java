/*
 * Shows the quiz's final submission form: setupViews fills the header, progress text, the contact
 * fields named in the quiz's submission spec and the submit button, in that order. Fields,
 * mailing-list checkboxes and terms appear only when the Quiz data supplies them. validateFields
 * rechecks the same spec when QuizSubmitListener2 handles a click, setting an error on each bad
 * input. The terms checkbox reports changes to NextButtonToggleListener, and the submit button
 * starts disabled while terms are shown.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.Quiz;
import com.selbero.azimov.util.ImageUtils;

/**
 * Quiz Submission Fragment - show a form to provide user info
 */
public class QuizSubmissionFragment extends QuizQuestionFragment {
    private String fieldsSpec;

    private void bindFields() {
        Quiz quiz = new Quiz(quizSerial);
        // Kept in the field so validateFields can reuse the spec without building another Quiz.
        fieldsSpec = quiz.getSubmissionFields();
        // Entries are trimmed and are matched by lower-cased prefix. So "Email*" shows the
        // email field, and in "name, email" the " email" entry shows the email field too.
        String[] fields = fieldsSpec.split(",");
        for (String field : fields) {
            field = field.trim();
            if (field.toLowerCase().startsWith("email"))
                getView().findViewById(IdResources.email).setVisibility(View.VISIBLE);
            else if (field.toLowerCase().startsWith("phone")) {
                getView().findViewById(IdResources.phone).setVisibility(View.VISIBLE);
                // A non-empty phone subtitle is shown in the warning text; otherwise the warning
                // keeps its layout visibility.
                TextView tv = (TextView) getView().findViewById(IdResources.phone_warning);
                String text = quiz.getSubmissionPhoneSubtitle();
                if (!TextUtils.isEmpty(text)) {
                    tv.setText(text);
                    tv.setVisibility(View.VISIBLE);
                }
            } else if (field.toLowerCase().startsWith("name"))
                getView().findViewById(IdResources.name).setVisibility(View.VISIBLE);
        }
        // Both mailing-list checkboxes may be missing from the layout, so each is null-checked and
        // shown only with non-empty HTML text.
        CheckBox mailingList = (CheckBox) getView().findViewById(IdResources.email_subscription);
        if (mailingList != null) {
            String text = quiz.getMailingListText();
            if (!TextUtils.isEmpty(text)) {
                mailingList.setVisibility(View.VISIBLE);
                ImageUtils.setHtmlText(text, mailingList);
            }
        }
        CheckBox mailingListOptIn = (CheckBox) getView().findViewById(IdResources.email_subscription2);
        if (mailingListOptIn != null) {
            String text = quiz.getMailingListOptInText();
            if (!TextUtils.isEmpty(text)) {
                mailingListOptIn.setVisibility(View.VISIBLE);
                ImageUtils.setHtmlText(text, mailingListOptIn);
            }
        }
        // The terms checkbox must exist in the layout; with non-empty terms it is shown and its
        // check changes go to NextButtonToggleListener.
        CheckBox termsAndCond = (CheckBox) getView().findViewById(IdResources.terms_and_cond);
        String termsText = quiz.getSubmissionTerms();
        if (!TextUtils.isEmpty(termsText)) {
            ImageUtils.setHtmlText(termsText, termsAndCond);
            termsAndCond.setVisibility(View.VISIBLE);
            termsAndCond.setOnCheckedChangeListener(new NextButtonToggleListener(this));
        }
    }

    private void bindSubmitButton() {
        Button btn = (Button) getView().findViewById(IdResources.btn_next);
        btn.setText(StringRes.quiz_submission_submit_btn);
        // Enabled only when the terms checkbox is not shown, so bindFields must have run first;
        // with terms visible the button starts disabled.
        btn.setEnabled(!getView().findViewById(IdResources.terms_and_cond).isShown());
        btn.setOnClickListener(new QuizSubmitListener2(this));
    }

    /**
     * Uses plain, case-sensitive substring tests on the raw spec, and a trailing asterisk makes a
     * field mandatory. With spec "email*,phone", an empty email fails as mandatory, an empty phone
     * passes, and a phone not matching Patterns.PHONE fails. Name has only the mandatory check.
     * Checks don't stop at the first failure, so every bad field gets its error.
     */
    final boolean validateFields() {
        // Reloads the spec if validation runs before bindFields has stored it.
        if (fieldsSpec == null)
            fieldsSpec = new Quiz(quizSerial).getSubmissionFields();
        boolean validated = true;
        if (fieldsSpec.contains("email")) {
            EditText input = (EditText) getView().findViewById(IdResources.email);
            String text = input.getText().toString();
            if (fieldsSpec.contains("email*")
                    && TextUtils.isEmpty(text)) {
                input.setError(getString(StringRes.quiz_submission_mandatory_email));
                validated = false;
            } else if (!TextUtils.isEmpty(text)
                    && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                input.setError(getString(StringRes.quiz_submission_valid_email));
                validated = false;
            }
        }
        if (fieldsSpec.contains("phone")) {
            EditText input = (EditText) getView().findViewById(IdResources.phone);
            String text = input.getText().toString();
            if (fieldsSpec.contains("phone*")
                    && TextUtils.isEmpty(text)) {
                input.setError(getString(StringRes.quiz_submission_mandatory_phone));
                validated = false;
            } else if (!TextUtils.isEmpty(text)
                    && !Patterns.PHONE.matcher(text).matches()) {
                input.setError(getString(StringRes.quiz_submission_valid_phone));
                validated = false;
            }
        }
        if (fieldsSpec.contains("name")) {
            EditText input = (EditText) getView().findViewById(IdResources.name);
            String text = input.getText().toString();
            if (fieldsSpec.contains("name*")
                    && TextUtils.isEmpty(text)) {
                input.setError(getString(StringRes.quiz_submission_mandatory_name));
                validated = false;
            }
        }
        return validated;
    }

    @Override
    protected String getProgressText() {
        // The completed-questions text is formatted with totalCount.
        return getString(StringRes.quiz_submission_completed_questions, totalCount);
    }

    @Override
    protected void updateScreenName() {
        Quiz quiz = new Quiz(quizSerial);
        // Screen name is the fixed prefix plus the quiz name; the inherited busRegistered flag is
        // also set to true.
        screenName = "Quiz Submission/" + quiz.name();
        busRegistered = true;
    }

    @Override
    protected String getScoreText(String scoreTxt) {
        return getString(StringRes.quiz_submission_final_score, scoreTxt);
    }

    @Override
    protected void bindHeader() {
        // Title and subtitle keep their layout text when the quiz value is empty.
        Quiz quiz = new Quiz(quizSerial);
        String text = quiz.getSubmissionMessageTitle();
        if (!TextUtils.isEmpty(text))
            ((TextView) getView().findViewById(IdResources.submission_title)).setText(text);
        text = quiz.getSubmissionMessageSubtitle();
        if (!TextUtils.isEmpty(text))
            ((TextView) getView().findViewById(IdResources.submission_subtitle)).setText(text);
    }

    @Override
    protected void setupViews() {
        bindHeader();
        updateProgression();
        bindFields();
        bindSubmitButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so layout params of the root are not taken from container.
        return inflater.inflate(LayoutIds.quiz_submission, null);
    }

    /**
     * super is not called, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // intentionally does nothing
    }
}

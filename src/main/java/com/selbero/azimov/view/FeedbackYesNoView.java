/*
 * Yes/no feedback cell: bind inflates the radio group, restores a stored answer of "0" or "1",
 * then labels both buttons and registers this view as their check listener. Each new check stores
 * a one-element array of "1" or "0" right away, saves it and updates the save state.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.strings.SemanticStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.Feedback;
import com.selbero.azimov.model.userdata.AnswerHolder;
import com.selbero.azimov.util.JsonArrayUtils;
import com.selbero.azimov.util.StreamUtils;

import org.json.JSONArray;

public class FeedbackYesNoView extends FeedbackItemView implements CompoundButton.OnCheckedChangeListener {
    private RadioGroup choiceGroup;
    private RadioButton noButton;
    private RadioButton yesButton;

    public FeedbackYesNoView(Context context) {
        super(context);
    }

    @Override
    public void bind(Feedback feedbackCell, AnswerHolder answerStore, JSONArray answers) {
        super.bind(feedbackCell, answerStore, answers);

        LayoutInflater.from(getContext()).inflate(LayoutIds.feedback_yesno, this);
        choiceGroup = (RadioGroup) findViewById(IdResources.yes_no);

        String value = JsonArrayUtils.firstString(answers);
        if (!StreamUtils.isEmpty(value)) {
            // Any value other than "0" or "1" leaves both buttons unchecked. The check happens
            // before listeners are attached, so restoring does not save.
            if (value.equals("0")) {
                choiceGroup.check(IdResources.feedback_no);
            } else if (value.equals("1")) {
                choiceGroup.check(IdResources.feedback_yes);
            }
        }

        noButton = (RadioButton) choiceGroup.findViewById(IdResources.feedback_no);
        noButton.setText(SemanticStrings.feedbackCellNoButton());
        noButton.setOnCheckedChangeListener(this);

        yesButton = (RadioButton) choiceGroup.findViewById(IdResources.feedback_yes);
        yesButton.setText(SemanticStrings.feedbackCellYesButton());
        yesButton.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean hasAnswer() {
        // No checked button gives -1.
        return choiceGroup.getCheckedRadioButtonId() >= 0;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The buttons are assigned in bind, so this must not run before bind.
        noButton.setEnabled(enabled);
        yesButton.setEnabled(enabled);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching buttons fires for both; only the newly checked one passes, so each choice
        // saves once.
        if (isChecked) {
            setSaved(false);
            // Any button other than yesButton maps to "0".
            String answer = buttonView.equals(yesButton) ? "1" : "0";
            JSONArray answers = new JSONArray();
            answers.put(answer);
            answerStore.setAnswers(answers);
            answerStore.save();
            updateSaveState(true, answerStore.isAnswered());
        }
    }
}

/*
 * Shows one checkbox per choice in the feedback data and keeps the set of checked keys as the
 * answer. load reads the min and max limits and the choices, tags each box with its key and
 * pre-checks the keys found in the saved answers. onCheckedChanged updates the set, enforces the
 * max and saves the set as a JSON array of keys. isAnswered compares the set's size against the
 * limits.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.widget.CompoundButton;

import com.selbero.azimov.model.Feedback;
import com.selbero.azimov.model.userdata.AnswerHolder;
import com.selbero.azimov.util.JsonArrayUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiChoiceView extends FeedbackItemView implements CompoundButton.OnCheckedChangeListener {

    /**
     * Keys of the checked boxes; rebuilt in load so that earlier selections do not carry over.
     */
    private Set<String> selected;
    private int maxChoices;
    private int minChoices;
    private JSONArray choices = new JSONArray();

    public MultiChoiceView(Context context) {
        super(context);
        selected = new HashSet<String>();
    }

    @Override
    public void load(Feedback feedback, AnswerHolder store,
            JSONArray answers) {
        super.load(feedback, store, answers);

        // Load the values
        JSONObject data = feedback.getData();
        // -1 marks a limit as absent.
        maxChoices = data.optInt("max", -1);
        minChoices = data.optInt("min", -1);
        choices = data.optJSONArray("choices");
        selected = new HashSet<String>();

        if (choices != null) {
            for (int i = 0, n = choices.length(); i < n; i++) {
                // Create the checkbox element
                String key;
                String name;
                // An object choice gives a stored key and a shown name; a plain string serves as
                // both.
                JSONObject object = choices.optJSONObject(i);
                if (object != null) {
                    key = object.optString("key");
                    name = object.optString("name");
                } else {
                    // Fall back to string-type responses
                    key = choices.optString(i);
                    name = key;
                }

                AzimovCheckBox box = new AzimovCheckBox(this.getContext());
                // The tag carries the key back to onCheckedChanged.
                box.setTag(key);
                box.setText(name);

                if (JsonArrayUtils.containsString(key, answers)) {
                    box.setChecked(true);
                    selected.add(key);
                }
                box.setOnCheckedChangeListener(this);
                this.addView(box);
            }
        }
    }

    @Override
    public boolean isAnswered() {
        // With min -1 the first test always passes, and with max -1 any count passes; for example,
        // min 1, max 3 and two boxes checked gives true.
        return selected.size() >= minChoices
                && (-1 == maxChoices || selected.size() <= maxChoices);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setDirty(false);
        // Removing the key first lets the same count test serve both checking and unchecking.
        selected.remove(buttonView.getTag().toString());

        // Example: with max 2 and two boxes checked, checking a third gives 2 + 1 > 2, so the box
        // is unchecked again. That setChecked fires this listener with isChecked false, and that
        // call saves the unchanged set.
        if (maxChoices > 0
                && (selected.size() + (isChecked ? 1 : 0)) > maxChoices) {
            buttonView.setChecked(false);
        } else {
            if (isChecked) {
                selected.add(buttonView.getTag().toString());
            }

            // The array follows the HashSet's order, not the choice order; an empty selection
            // stores [].
            JSONArray values = new JSONArray();
            if (!selected.isEmpty()) {
                for (String aSelected : selected) {
                    values.put(aSelected);
                }
            }
            store.setAnswer(values);
            store.save();
            onAnswerChanged(true, store.getAnswer());
        }

    }
}

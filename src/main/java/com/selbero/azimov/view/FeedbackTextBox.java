/*
 * Free-text feedback cell: bind inflates the layout, prefills any stored answer and attaches a
 * FeedbackTextWatcher. The watcher debounces saves by scheduling them on this view's executor and
 * cancelling the previous one through pendingSave. The executor is shut down on detach and
 * recreated on the next attach.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.Feedback;
import com.selbero.azimov.model.userdata.AnswerHolder;
import com.selbero.azimov.util.JsonArrayUtils;
import com.selbero.azimov.util.StreamUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONArray;

public class FeedbackTextBox extends FeedbackItemView {
    private EditText editText;

    /**
     * Latest scheduled save, cancelled by the watcher on each new edit.
     */
    ScheduledFuture<?> pendingSave;
    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public FeedbackTextBox(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A shut-down executor rejects new tasks, so a reattached view needs a fresh one.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Saves already scheduled still run; the thread ends once they are done.
        executor.shutdown();
        super.onDetachedFromWindow();
    }

    @Override
    public void bind(Feedback feedback, AnswerHolder answerStore, JSONArray answers) {
        super.bind(feedback, answerStore, answers);
        LayoutInflater.from(getContext()).inflate(LayoutIds.feedback_textbox, this);
        editText = (EditText) findViewById(IdResources.feedbackEditText);
        editText.setHint(question.getHint());
        String text = JsonArrayUtils.firstString(answers);
        if (!StreamUtils.isEmpty(text)) {
            editText.setText(text);
        }

        // Attached after the prefill, so restoring stored text does not schedule a save.
        editText.addTextChangedListener(new FeedbackTextWatcher(this));
    }

    @Override
    public boolean hasAnswer() {
        return !TextUtils.isEmpty(editText.getText().toString());
    }
}

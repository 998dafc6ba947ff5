/*
 * Saves debounced answer text: wraps it in a one-element JSON array, stores and saves it through
 * the owning text box's answer holder, then reports the new saved and answered state.
 */
package com.selbero.azimov.view;

import org.json.JSONArray;

class SaveTextTask implements Runnable {

    final FeedbackTextWatcher watcher;
    final String text;

    SaveTextTask(FeedbackTextWatcher watcher, String text) {
        this.watcher = watcher;
        this.text = text;
    }

    @Override
    public void run() {
        JSONArray answers = new JSONArray();
        answers.put(text);
        watcher.owner.answerStore.setAnswers(answers);
        watcher.owner.answerStore.save();
        FeedbackItemView owner = watcher.owner;
        owner.updateSaveState(true, owner.answerStore.isAnswered());
    }
}

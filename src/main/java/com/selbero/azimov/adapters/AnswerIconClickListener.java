/*
 * Forwards a tap on a quiz answer's icon to the owning adapter's click listener, passing the whole
 * row view instead of the icon.
 */
package com.selbero.azimov.adapters;

import android.view.View;

class AnswerIconClickListener implements View.OnClickListener {

    final QuizAnswerAdapter owner;
    final View view;

    AnswerIconClickListener(QuizAnswerAdapter owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        owner.clickListener.onClick(view);
    }
}

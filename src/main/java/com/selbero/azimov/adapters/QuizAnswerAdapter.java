/*
 * Binds quiz answer rows from a cursor whose columns 0, 1 and 2 are the answer id, text and a 1/0
 * correct flag. The adapter keeps the selected answer id and whether correctness is revealed. Once
 * both are set, every row is disabled. Icon taps are forwarded as taps on the whole row, so one
 * listener sees the row's id and correctness tags.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;

public class QuizAnswerAdapter extends BaseCursorAdapter {

    /**
     * Despite its name, this holds an answer id compared with column 0, not a list position. Null
     * means nothing is selected.
     */
    private Integer selectedPosition = null;
    private boolean showCorrect = false;

    public QuizAnswerAdapter(Context context, Cursor cursor, View.OnClickListener listener) {
        super(context, cursor, listener);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public boolean areAllItemsEnabled() {
        // Rows stay enabled until correctness is shown and an answer is selected. For example,
        // showCorrect true with a selection of 7 gives false.
        return !showCorrect || selectedPosition == null;
    }

    /**
     * Set if the user correctness should be shown
     * @param show Show the correctness when an answer is selected.
     */
    public void setShowCorrect(boolean show) {
        this.showCorrect = show;
    }

    @Override
    protected int getLayoutId(Cursor cursor) {
        return LayoutIds.row_quiz_answer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        int uid = cursor.getInt(0);
        String answer = cursor.getString(1);
        boolean correct = cursor.getInt(2) == 1;

        view.setTag(uid);
        // The correct flag is stored under its own tag key, next to the plain id tag, so the click
        // handler can read both from the row.
        view.setTag(IdResources.tag_quiz_correct, correct);

        TextView textView = (TextView)view.findViewById(IdResources.title);
        textView.setText(answer);

        ImageView selected = (ImageView)view.findViewById(IdResources.icon);
        selected.setOnClickListener(new AnswerIconClickListener(this, view));

        // When correctness is revealed, the correct answer gets the correct icon and a selected
        // wrong answer gets the incorrect icon. Otherwise only the selected state marks the chosen
        // answer.
        if(showCorrect) {
            if (correct) {
                selected.setImageResource(DrawableIds.btn_quiz_answer_correct);
            } else if (selectedPosition != null && uid == selectedPosition) {
                selected.setImageResource(DrawableIds.btn_quiz_answer_incorrect);
            }
        } else if(selectedPosition != null && uid == selectedPosition) {
            selected.setSelected(true);
        } else {
            selected.setSelected(false);
        }

        // Each row is enabled or disabled as it is bound, from the same rule that
        // areAllItemsEnabled reports.
        boolean enabled = areAllItemsEnabled();
        view.setEnabled(enabled);
        view.setClickable(enabled);
        selected.setClickable(enabled);
    }
}

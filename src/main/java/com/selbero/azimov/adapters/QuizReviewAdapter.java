/*
 * Binds quiz review rows from a cursor whose columns 0 to 4 are the answer id, answer text,
 * correct flag, question id and question name. Answers are grouped by question. A header is shown
 * above the first row of each question and numbered from that question's position among the map's
 * keys. Each row is labelled as the correct answer or the user's own, with a matching icon.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.view.HeaderView;

public class QuizReviewAdapter extends BaseCursorAdapter {

    /**
     * Keyed by question id; its values are answer ids compared against column 0.
     */
    private final SparseIntArray correctAnswers;

    public QuizReviewAdapter(Context context, SparseIntArray correctMap) {
        super(context,null,null);
        this.correctAnswers = correctMap;
    }

    /*
    * {@inheritDoc}
    */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        int uid = cursor.getInt(0);
        String answer = cursor.getString(1);
        boolean correct = cursor.getInt(2) == 1;
        int qid = cursor.getInt(3);
        String questionName = cursor.getString(4);

        // If the previous question is a different value than this one, then we need to provide a header.
        int currentPosition = cursor.getPosition();
        boolean header = false;

        // The header appears whenever the question id differs from the previous row's, so a
        // question's answers must be contiguous in the cursor. Otherwise that question gets more
        // than one header.
        if(currentPosition <= 0) {
            header = true;
        } else {
            cursor.moveToPosition(currentPosition - 1);
            header = cursor.getInt(3) != qid;
            // The cursor is moved back to the row being bound so later reads and the adapter's own
            // positioning are not thrown off.
            cursor.moveToPosition(currentPosition);
        }

        View headerView = view.findViewById(IdResources.quiz_question_header);

        if(header) {
            headerView.setVisibility(View.VISIBLE);

            HeaderView questionNumber = (HeaderView)headerView.findViewById(IdResources.quiz_question_number);
            questionNumber.setActions(null, null);
            // SparseIntArray keeps its keys sorted, so the number is the question id's rank plus
            // one. With keys {12, 30, 45}, qid 30 gives 2. A qid missing from the map gives a
            // negative index.
            questionNumber.setTitle(resources.getString(StringRes.quiz_review_answers_question_index, correctAnswers.indexOfKey(qid) + 1));

            TextView questionNameView = (TextView)headerView.findViewById(IdResources.quiz_question_name);
            questionNameView.setText(questionName);
        } else {
            headerView.setVisibility(View.GONE);
        }

        TextView textView = (TextView)view.findViewById(IdResources.subtitle);

        // A correct answer whose id is not among the map's values gets the correct-answer label.
        // Every other row, including a correct answer whose id is a value, gets the "yours" label.
        if(correct && correctAnswers.indexOfValue(uid) < 0) {
            textView.setText(StringRes.quiz_review_answers_correct);
        } else {
            textView.setText(StringRes.quiz_review_answers_yours);
        }

        textView = (TextView)view.findViewById(IdResources.title);
        textView.setText(answer);

        ImageView icon = (ImageView)view.findViewById(IdResources.icon);

        if(correct) {
            icon.setImageResource(DrawableIds.btn_quiz_answer_correct);
        } else {
            icon.setImageResource(DrawableIds.btn_quiz_answer_incorrect);
        }
    }

    @Override
    protected int getLayoutId(Cursor cursor) {
        return LayoutIds.row_quiz_review_answer;
    }
}

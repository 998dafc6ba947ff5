/*
 * Presents one feedback question and turns its answer into a key/value pair. getValues takes the
 * key from isPlain(), which returns tableName, and the value from getDisplayText, which uses the
 * adapter's text field when it has text and otherwise the checked radio button's entry in the
 * style options' answers array. onLoadFinished makes sure the adapter has at least one row, so the
 * question input is bound even when the query returns nothing.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.loader.content.Loader;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.QuestionViewHolder;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Question section for feedback
 */
public class QuestionSection extends FeedbackSection implements ValueSource {
    /**
     * Class.toString() gives "class " followed by the fully qualified name, and that string is the
     * log tag.
     */
    private static final String TAG = QuestionSection.class.toString();

    /**
     * Constructor
     *
     * @param cursor           cursor
     * @param bottomBarHolder  bottom bar holder
     * @param parentDataObject data object
     */
    public QuestionSection(@NonNull Cursor cursor, @NonNull BottomBarHolder bottomBarHolder,
                           @NonNull DataObject parentDataObject) {
        super(cursor, bottomBarHolder, parentDataObject);

    }

    private String getTextOrDefault(@NonNull final QuestionViewHolder questionViewHolder,
                                    final String defaultValue) {
        final TextView textView = questionViewHolder.getTextView();
        // With no text view the caller's default is returned; an existing but empty field gives an
        // empty string.
        return (textView != null) ? textView.getText().toString() : defaultValue;
    }

    private String formatForAction(final String value) {
        // Web and social action styles get an http prefix through AppUtil.withHttpPrefix; every
        // other style returns the value unchanged.
        switch (styleParams) {
            case ACTION_WEB:
            case ACTION_LINKEDIN:
            case ACTION_FACEBOOK:
            case ACTION_TWITTER:
                return AppUtil.withHttpPrefix(value);

            default:
                return value;
        }
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        final QuestionViewHolder adapter = (QuestionViewHolder) super.createAdapter();

        if (adapter != null) {
            adapter.init();
        }

        return adapter;
    }

    public String isPlain() {
        return tableName;
    }

    public String getDisplayText() {
        final QuestionViewHolder questionViewHolder = (QuestionViewHolder) adapter;

        final String textValue = getTextOrDefault(questionViewHolder, "");

        // An empty text field, or no text field at all, falls back to the radio answer with "" as
        // its default.
        if (TextUtils.isEmpty(textValue)) {
            return resolveRadioAnswer(questionViewHolder, textValue);
        }

        return textValue;
    }

    @Override
    public SectionItem.SectionState getState() {
        return SectionItem.SectionState.VISIBLE;
    }

    @Override
    public Map<? extends String, ? extends String> getValues() {
        final String questionValue = isPlain();
        final String textValue = getDisplayText();

        final Map<String, String> values = new HashMap<>();

        // A pair is added only when both key and answer are non-empty, so an unanswered question
        // yields an empty map.
        if (!TextUtils.isEmpty(questionValue) && !TextUtils.isEmpty(textValue)) {
            values.put(questionValue, formatForAction(textValue));
        }

        return values;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        final int count = data.getCount();

        if ((count > 0)) {
            super.onLoadFinished(loader, data);
        } else {
            // Zero rows are replaced by a one-row MatrixCursor with id and serial_ref -1 and empty
            // strings, which is swapped into the adapter and refreshed instead of going through
            // the parent's handling.
            final String[] columns = new String[]{
                    BaseColumns._ID, "value", "title", "subtitle", "link", "picture_url",
                    "table_name", "serial_ref"};

            data = new MatrixCursor(columns, 1);

            ((MatrixCursor) data).addRow(new Object[]{-1, "", "", "", "", "", "", -1});

            if (adapter != null) {
                adapter.swapData(data);
            }

            refreshAdapter();
        }
    }

    private String resolveRadioAnswer(QuestionViewHolder questionViewHolder, String defaultValue) {
        final RadioGroup radioGroup = questionViewHolder.getRadioGroup();
        String radioAnswer = defaultValue;

        if (radioGroup != null) {
            try {
                final JSONArray jsonArray = styleOptions.getJSONArray("answers");
                // When nothing is checked the group reports -1, no view is found and the default
                // answer stays.
                final View radioView = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());

                if (radioView != null) {
                    // Each radio button carries its position in the answers array as a tag, e.g.
                    // tag 2 picks answers[2]; a JSON error is logged and leaves the default in
                    // place.
                    final int index = (int) radioView.getTag(IdResources.tag_answer_index);
                    if (index >= 0) {
                        radioAnswer = jsonArray.getString(index);
                    }
                }
            } catch (JSONException e) {
                Logger.error(TAG, "JSON ERROR", e);
            }
        }

        return radioAnswer;
    }
}

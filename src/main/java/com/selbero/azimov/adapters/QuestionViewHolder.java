/*
 * Binds a cursor of extension rows as one of three row kinds, which rowKind chooses for each row:
 * a web page, a feedback form or a data row. A data row is a two-line row whose link opens on tap.
 * When the section counts as a question, a data row is instead a vertical layout, rebuilt on every
 * bind, holding radio buttons for the "answers" option or a text box. The widgets of the most
 * recently bound question stay in textView and radioGroup for callers to read. Each opened link is
 * recorded in handled so that isHandled can report it.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.ActionTypes;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.view.FeedbackFormView;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.Set;

/**
 * The rows of a detail page's data-extension section (columns: _id, value, title, subtitle, link,
 * picture_url, table_name, serial_ref). A row with a link opens it. The section's extra row (id -1) is the web page of its
 * "url" option or the feedback form of its "feedback_set" option. A question section (one with
 * "answers", an editable one, or one that a question section inits) shows its answers as radio buttons or its value in a text box.
 */
public class QuestionViewHolder extends BaseCursorAdapter {
    /**
     * These are view-type numbers and must stay 0 to 2, because getViewTypeCount returns 3 and the
     * list requires each type to be below that count.
     */
    static final int ROW_DATA = 0;
    static final int ROW_WEB = 1;
    static final int ROW_FEEDBACK = 2;

    protected final FragmentActivity activity;
    protected final String title;
    protected final ActionTypes.ActionType style;
    protected final boolean editable;
    protected final String defaultValue;
    protected final String tableName;
    protected final org.json.JSONObject options;
    protected final DataObject item;

    private TextView textView;
    private RadioGroup radioGroup;
    private boolean question;
    /**
     * Each key is a link and a name joined by a newline; the set is only added to and never
     * cleared.
     */
    private final Set<String> handled = new HashSet<>();

    public QuestionViewHolder(FragmentActivity activity, Cursor cursor, String title,
            ActionTypes.ActionType style, boolean editable, String defaultValue, String tableName,
            org.json.JSONObject options, DataObject item) {
        super(activity, cursor, null);
        this.activity = activity;
        this.title = title;
        this.style = style;
        this.editable = editable;
        this.defaultValue = defaultValue;
        this.tableName = tableName;
        // A null options object becomes an empty one, so the has and optJSONArray calls below
        // never need a null check.
        this.options = options == null ? new org.json.JSONObject() : options;
        this.item = item;
    }

    /**
     * @return the text box of the question, or null when it has none
     */
    public TextView getTextView() {
        return textView;
    }

    /**
     * @return the answers of the question, or null when it has none
     */
    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    private boolean isQuestion() {
        // Any one of these makes the rows a question: the section is editable, init() was called,
        // or the options hold "answers".
        return editable || question || options.has("answers");
    }

    /**
     * Makes the rows a question (its answers, or a text box) and loads them.
     */
    @Override
    public void init() {
        // Set before super.init() so that any row bound during that call already counts as a
        // question.
        question = true;
        super.init();
    }

    private int rowKind(Cursor cursor) {
        // Only the extra row with id -1 can be a web or feedback row. When both options exist,
        // "url" wins, and an id -1 row with neither option is bound as plain data.
        if (cursor.getLong(0) == -1) {
            if (options.has("url")) {
                return ROW_WEB;
            }
            if (options.has("feedback_set")) {
                return ROW_FEEDBACK;
            }
        }
        return ROW_DATA;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = getCursor();
        // With no cursor, or a position the cursor cannot reach, the row is reported as a data
        // row, which keeps the type inside the declared range.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return ROW_DATA;
        }
        return rowKind(cursor);
    }

    @Override
    protected int layoutFor(Cursor cursor) {
        return LayoutIds.row_2lines;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        switch (rowKind(cursor)) {
            case ROW_WEB:
                // Web and feedback rows are built in code rather than inflated; they fill the
                // width and take their content's height.
                WebView web = new WebView(activity);
                web.setWebViewClient(new VenueWebViewClient(this));
                web.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return web;
            case ROW_FEEDBACK:
                FeedbackFormView form = createFeedbackForm();
                form.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return form;
            default:
                // Question rows start as an empty vertical layout, which bindQuestion fills on
                // each bind.
                if (isQuestion()) {
                    LinearLayout question = new LinearLayout(context);
                    question.setOrientation(LinearLayout.VERTICAL);
                    return question;
                }
                return super.newView(context, cursor, parent);
        }
    }

    /**
     * @return the form that shows the section's feedback set
     */
    protected FeedbackFormView createFeedbackForm() {
        return new FeedbackFormView(activity);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String value = cursor.getString(1);
        switch (rowKind(cursor)) {
            case ROW_WEB:
                ((WebView) view).loadUrl(value);
                return;
            case ROW_FEEDBACK:
                int setId;
                // A value that is not an integer, including null, falls back to set 0. For
                // example, "12" loads set 12 and "abc" loads set 0.
                try {
                    setId = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    setId = 0;
                }
                ((FeedbackFormView) view).loadFeedback(String.valueOf(item.getIdentifier()),
                        item.getDetailsDisplayType(), setId);
                return;
            default:
                if (isQuestion()) {
                    bindQuestion((LinearLayout) view, context, value);
                } else {
                    bindData(view, context, cursor);
                }
        }
    }

    private void bindData(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        String rowTitle = cursor.getString(2);
        String value = cursor.getString(1);
        // When the row has no title, its value becomes the title and column 3 becomes the
        // subtitle; otherwise the title sits over the value. For example, title "Hours" with value
        // "9-17" shows "Hours" over "9-17". An empty title with value "9-17" and column 3
        // "Weekdays" shows "9-17" over "Weekdays".
        setText((TextView) view.findViewById(IdResources.title),
                TextUtils.isEmpty(rowTitle) ? value : rowTitle);
        setText((TextView) view.findViewById(IdResources.subtitle),
                TextUtils.isEmpty(rowTitle) ? cursor.getString(3) : value);
        View thumbnail = view.findViewById(IdResources.thumbnail);
        if (thumbnail instanceof ImageView) {
            String picture = cursor.getString(5);
            // The thumbnail is hidden for rows without a picture, so a recycled view does not keep
            // an earlier row's image visible.
            setVisible(thumbnail, !TextUtils.isEmpty(picture));
            if (!TextUtils.isEmpty(picture)) {
                loadThumbnail((ImageView) thumbnail, picture,
                        ImageUtils.getPlaceholder(context, ImageUtils.PlaceholderType.GENERIC));
            }
        }
        final String link = cursor.getString(4);
        if (!TextUtils.isEmpty(link)) {
            view.setOnClickListener(v -> openLink(link, rowTitle));
        } else {
            // Clearing the listener keeps a recycled view from opening the previous row's link.
            view.setOnClickListener(null);
        }
    }

    private void bindQuestion(LinearLayout layout, Context context, String value) {
        // The layout is emptied first because a recycled view still holds the widgets of the row
        // it showed before.
        layout.removeAllViews();
        JSONArray answers = options.optJSONArray("answers");
        if (answers != null) {
            radioGroup = new RadioGroup(context);
            for (int i = 0; i < answers.length(); i++) {
                RadioButton button = new RadioButton(context);
                // Each button needs its own id for radioGroup.check to select it; the answer's
                // index is stored in a tag.
                button.setId(View.generateViewId());
                button.setText(answers.optString(i));
                button.setTag(IdResources.tag_answer_index, i);
                radioGroup.addView(button);
                // The answer whose text exactly equals the stored value is preselected; with no
                // match, no button is checked.
                if (TextUtils.equals(value, answers.optString(i))) {
                    radioGroup.check(button.getId());
                }
            }
            layout.addView(radioGroup);
            // Only one of textView and radioGroup is set at a time, matching the widget this row
            // shows.
            textView = null;
        } else {
            EditText edit = new EditText(context);
            edit.setHint(title);
            // An empty or null value shows defaultValue instead.
            edit.setText(TextUtils.isEmpty(value) ? defaultValue : value);
            layout.addView(edit);
            textView = edit;
            radioGroup = null;
        }
    }

    /**
     * Opens the link of a row.
     */
    protected void openLink(String link, String name) {
        applyResult(link, name);
    }

    /**
     * @return whether the link has been opened already (a login that ends later must not open it
     * again)
     */
    boolean isHandled(String key, String name) {
        // A null name is joined as the text "null", so it only matches keys that were recorded
        // with a null name.
        return handled.contains(key + "\n" + name);
    }

    /**
     * Opens the link.
     */
    void applyResult(String key, String name) {
        // The key is recorded before the link opens, so isHandled already reports true during and
        // after the open.
        handled.add(key + "\n" + name);
        AppUtil.UrlOpener.create(activity, AppUtil.withHttpPrefix(key)).open();
    }
}

package com.selbero.azimov.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.view.RowViewHolder;

import java.util.List;

/**
 * Base of the app's cursor list adapters. Each row is inflated from the layout that
 * {@link #getLayoutId(Cursor)} names and gets a {@link RowViewHolder}; a tap on the row's content
 * goes to the adapter's click listener, with the row's id as the tag of the tapped view. Rows of an
 * extra cursor follow the main cursor's rows. Section headers show where a section column's value
 * changes from the row before.
 */
public abstract class BaseCursorAdapter extends CursorAdapter {
    protected final Context context;
    /**
     * The same context, under the name some adapters use.
     */
    protected final Context adapterContext;
    protected final Resources resources;
    /**
     * The host activity, when the context is one.
     */
    protected FragmentActivity activity;
    /**
     * The host activity, under the name some adapters use.
     */
    protected FragmentActivity host;
    protected View.OnClickListener listener;
    /**
     * The row listener, under the name some adapters use.
     */
    protected View.OnClickListener clickListener;
    /**
     * What a tap on a section header runs.
     */
    protected View.OnClickListener headerListener;
    /**
     * Whether rows may show section headers.
     */
    protected boolean headersEnabled = true;
    private Cursor mainCursor;
    private Cursor extraCursor;
    private boolean loading;

    public BaseCursorAdapter(Context context, Cursor cursor, View.OnClickListener listener) {
        super(context, cursor, 0);
        this.context = context;
        this.adapterContext = context;
        this.resources = context.getResources();
        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity) context;
            this.host = (FragmentActivity) context;
        }
        this.listener = listener;
        this.clickListener = listener;
        this.mainCursor = cursor;
    }

    public BaseCursorAdapter(Context context, View.OnClickListener listener) {
        this(context, null, listener);
    }

    // ------------------------------------------------------------------ cursor

    /**
     * Shows the rows of the cursor; the old cursor is closed.
     */
    public void setCursor(Cursor cursor) {
        changeCursor(cursor);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        Cursor old = mainCursor;
        if (cursor == old) {
            return null;
        }
        this.mainCursor = cursor;
        super.swapCursor(combine());
        return old;
    }

    /**
     * Shows the rows of the cursor; the old cursor is left open.
     */
    public void swapData(Cursor cursor) {
        swapCursor(cursor);
    }

    /**
     * Rows to show after the main cursor's rows.
     */
    public void setExtraCursor(Cursor extra) {
        this.extraCursor = extra;
        super.swapCursor(combine());
    }

    private Cursor combine() {
        if (extraCursor == null) {
            return mainCursor;
        }
        if (mainCursor == null) {
            return extraCursor;
        }
        return new MergeCursor(new Cursor[]{mainCursor, extraCursor});
    }

    /**
     * Shows the rows again.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void init() {
        refresh();
    }

    /**
     * Refreshing shows as loading.
     */
    public void setRefreshing(boolean refreshing) {
        setLoading(refreshing);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
        this.clickListener = listener;
    }

    public void setHeaderListener(View.OnClickListener headerListener) {
        this.headerListener = headerListener;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    // ------------------------------------------------------------------ rows

    /**
     * @return the layout of the row at the cursor
     */
    protected int getLayoutId(Cursor cursor) {
        return layoutFor(cursor);
    }

    /**
     * @return the layout of the row at the cursor
     */
    protected int layoutFor(Cursor cursor) {
        return LayoutIds.row_1line;
    }

    /**
     * @return the column whose first letter names a row's section, or -1 for none
     */
    protected int getRowType(Cursor cursor) {
        return -1;
    }

    /**
     * @return the column whose first letter names a row's section, or -1 for none
     */
    protected int indexColumnFor(Cursor cursor) {
        return getRowType(cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(getLayoutId(cursor), parent, false);
        new RowViewHolder(view, listener);
        // rows whose adapter binds them without bindRow take clicks too
        if (listener != null) {
            getTagTarget(view).setOnClickListener(listener);
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        bindRow(view, context, cursor);
    }

    /**
     * Binds what every row has: the click listener on the row's content and the section header.
     */
    public void bindRow(View view, Context context, Cursor cursor) {
        if (listener != null) {
            getTagTarget(view).setOnClickListener(listener);
        }
        int indexColumn = indexColumnFor(cursor);
        if (indexColumn >= 0 && indexColumn < cursor.getColumnCount()) {
            bindIndexHeader(view, cursor, indexColumn);
        }
    }

    /**
     * Binds what rows share: the section header from the "section" column, when there is one.
     */
    protected void bindCommon(Context context, View view, Cursor cursor, String query) {
        int column = cursor.getColumnIndex("section");
        if (column >= 0) {
            showHeader(view, sectionChanged(cursor, column) ? cursor.getString(column) : null);
        }
    }

    /**
     * Shows a header above the row when the first of the columns that the cursor has changes value
     * from the row before; the header reads that value.
     */
    protected void bindSections(Context context, View view, Cursor cursor, List<String> columns,
            String primaryKey, String secondaryKey) {
        String header = null;
        if (headersEnabled && columns != null) {
            for (String name : columns) {
                int column = cursor.getColumnIndex(name);
                if (column >= 0) {
                    if (sectionChanged(cursor, column)) {
                        header = cursor.getString(column);
                    }
                    break;
                }
            }
        }
        showHeader(view, header);
    }

    /**
     * Shows a header where the first of the columns that the cursor has changes value; rows
     * without a value form one section under the given name.
     */
    protected void bindSections(Context context, View view, Cursor cursor, List<String> columns,
            String sectionName) {
        String header = null;
        if (headersEnabled && columns != null) {
            for (String name : columns) {
                int column = cursor.getColumnIndex(name);
                if (column >= 0) {
                    if (sectionChanged(cursor, column)) {
                        header = cursor.getString(column);
                        if (TextUtils.isEmpty(header)) {
                            header = sectionName;
                        }
                    }
                    break;
                }
            }
        }
        showHeader(view, header);
    }

    /**
     * All rows form one section under the given name, shown above the first row.
     */
    protected void bindSections(Context context, View view, Cursor cursor, String sectionName) {
        showHeader(view, headersEnabled && cursor.getPosition() == 0 ? sectionName : null);
    }

    protected void bindColumns(Context context, View view, Cursor cursor, List<String> columns,
            String primaryKey, String secondaryKey) {
        bindSections(context, view, cursor, columns, primaryKey, secondaryKey);
    }

    /**
     * Marks in bold where the title of the row contains the search text (any case).
     */
    protected void highlightMatch(Context context, View view, Cursor cursor, String searchText) {
        View title = view.findViewById(IdResources.title);
        if (!(title instanceof TextView) || TextUtils.isEmpty(searchText)) {
            return;
        }
        CharSequence text = ((TextView) title).getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String lower = text.toString().toLowerCase();
        String needle = searchText.toLowerCase();
        SpannableString spannable = new SpannableString(text.toString());
        int from = lower.indexOf(needle);
        while (from >= 0) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), from, from + needle.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = lower.indexOf(needle, from + needle.length());
        }
        ((TextView) title).setText(spannable);
    }

    private void bindIndexHeader(View view, Cursor cursor, int column) {
        String header = null;
        if (headersEnabled) {
            String letter = initial(cursor.getString(column));
            int position = cursor.getPosition();
            String previous = null;
            if (position > 0 && cursor.moveToPosition(position - 1)) {
                previous = initial(cursor.getString(column));
            }
            cursor.moveToPosition(position);
            if (!TextUtils.equals(letter, previous)) {
                header = letter;
            }
        }
        showHeader(view, header);
    }

    private static String initial(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value.trim().isEmpty() ? "" : value.trim().substring(0, 1).toUpperCase();
    }

    /**
     * @return whether the column's value differs from the row before (the first row always does)
     */
    protected boolean sectionChanged(Cursor cursor, int column) {
        int position = cursor.getPosition();
        if (position == 0) {
            return true;
        }
        String value = cursor.getString(column);
        String previous = null;
        if (cursor.moveToPosition(position - 1)) {
            previous = cursor.getString(column);
        }
        cursor.moveToPosition(position);
        return !TextUtils.equals(value, previous);
    }

    /**
     * Shows the header with the text above the row, or hides it for a null text.
     */
    protected void showHeader(View view, CharSequence text) {
        View headerLayout = view.findViewById(IdResources.header_layout);
        if (headerLayout == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            headerLayout.setVisibility(View.GONE);
            return;
        }
        TextView title = (TextView) headerLayout.findViewById(IdResources.section_title);
        if (title == null && headerLayout instanceof ViewGroup) {
            title = new TextView(view.getContext());
            title.setId(IdResources.section_title);
            ((ViewGroup) headerLayout).addView(title, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (title != null) {
            title.setText(text);
        }
        headerLayout.setVisibility(View.VISIBLE);
    }

    // ------------------------------------------------------------------ holders and tags

    /**
     * @return the view that takes the row's taps and carries its tag: the content layout when
     * the row has one, else the row
     */
    protected View getTagTarget(View view) {
        View content = view.findViewById(IdResources.content_layout);
        return content != null ? content : view;
    }

    protected View findClickTarget(View view) {
        return getTagTarget(view);
    }

    public static RowViewHolder getHolder(View view) {
        return RowViewHolder.of(view);
    }

    public static RowViewHolder viewHolder(View view) {
        return RowViewHolder.of(view);
    }

    public static RowViewHolder getViewHolder(View view) {
        return RowViewHolder.of(view);
    }

    /**
     * Tags the row (and its tap target) with the id.
     */
    protected void bindTag(View view, long id) {
        Long tag = Long.valueOf(id);
        view.setTag(tag);
        getTagTarget(view).setTag(tag);
    }

    protected void bindId(View view, long id) {
        bindTag(view, id);
    }

    protected void setItemId(View view, long id) {
        bindTag(view, id);
    }

    protected void setRowTag(View view, Object tag) {
        view.setTag(tag);
        getTagTarget(view).setTag(tag);
    }

    // ------------------------------------------------------------------ view helpers

    /**
     * Sets the text and hides the view when the text is empty.
     */
    protected static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    protected static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected static void setThumbnailDrawable(ImageView view, Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
            view.setVisibility(View.VISIBLE);
        }
    }

    protected static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * @return the theme's background for a selectable row
     */
    protected static Drawable selectableBackgroundDrawable(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)
                && value.resourceId != 0) {
            return ContextCompat.getDrawable(context, value.resourceId);
        }
        return null;
    }

    protected static void setColor(View view, int color) {
        if (view != null) {
            view.setBackground(new ColorDrawable(color));
        }
    }

    /**
     * Shows the image at the url, or the drawable while it loads and when there is no url.
     */
    protected static void setImage(ImageView view, String url, Drawable drawable) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(drawable);
        } else {
            ImageLoader.ImageRequest request = ImageLoader.ImageRequest.of(view, url);
            request.placeholder(drawable);
            request.load();
        }
    }

    protected static void setImage(String url, ImageView view, Drawable drawable) {
        setImage(view, url, drawable);
    }

    protected static void setThumbnail(ImageView view, String url, Drawable placeholder) {
        setImage(view, url, placeholder);
    }

    protected static void loadThumbnail(ImageView view, String url, Drawable placeholder) {
        setImage(view, url, placeholder);
    }
}

/*
 * Shows a list's placeholder as one child view per state, kept in a SparseArray, with exactly one
 * child visible after each setState. The constructor adds a progress bar for the loading state.
 * Every other state gets a column of picture, title, subtitle and button, built on first use and
 * hidden until filled. EmptyViewBuilder collects texts, icon and button and, in apply, resolves
 * string resources and the login fallbacks. It then writes them into the target state's view and
 * re-runs the visibility pass. Builder is a subclass of that builder, and LoginClickListener is
 * the default button action of a login state.
 */
package com.selbero.azimov.view.emptyview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.services.AttendeeSync;

/**
 * The view a list shows instead of its rows. It holds one view per state and shows one at a
 * time: state 1 is loading (a progress bar); 0 (empty), 2 (login) and any other state show a
 * picture, a title, a subtitle and a button, filled in by an {@link EmptyViewBuilder}.
 */
public class EmptyView extends FrameLayout {
    /**
     * The state numbers are SparseArray keys, so any other int also works as a state and gets a
     * content view like STATE_EMPTY.
     */
    public static final int STATE_EMPTY = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOGIN = 2;

    /**
     * Holds each child this class adds, and a state's view is made at most once and then reused,
     * so later builder writes reach the same view.
     */
    private final SparseArray<View> stateViews = new SparseArray<>();
    /**
     * Starts at STATE_EMPTY, and getStateView compares against it to decide whether a new view
     * starts visible.
     */
    private int state = STATE_EMPTY;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progress = new ProgressBar(context);
        progress.setId(IdResources.empty_progress);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(progress, lp);
        // Registering the progress bar under STATE_LOADING first means getStateView finds it and
        // never builds a content column for state 1.
        stateViews.put(STATE_LOADING, progress);
        // Builds the empty state's column and shows it, hiding the progress bar; the column's
        // children stay hidden until text is set.
        setState(STATE_EMPTY);
    }

    /**
     * @return the view of the state, made when the state has none yet
     */
    public View getStateView(int state) {
        // A lookup miss is the only path that creates a view, so repeated calls for one state
        // return the same instance.
        View view = stateViews.get(state);
        if (view == null) {
            view = createContentView();
            // Matching visibility to the current state lets a builder fill state 2 while state 0
            // shows, without the login view appearing early.
            view.setVisibility(state == this.state ? VISIBLE : GONE);
            addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            stateViews.put(state, view);
        }
        return view;
    }

    public int getState() {
        return state;
    }

    /**
     * Shows the view of the state and hides the others.
     */
    public void setState(int state) {
        this.state = state;
        // Ensures the chosen state has a view before the loop, so the loop always finds one entry
        // to show, even for a state never seen before.
        getStateView(state);
        for (int i = 0; i < stateViews.size(); i++) {
            // Walks all entries by index; every view but the current state's is GONE, so hidden
            // states take no layout space.
            stateViews.valueAt(i).setVisibility(stateViews.keyAt(i) == state ? VISIBLE : GONE);
        }
    }

    /**
     * Sets the title of the empty state.
     */
    public void setText(CharSequence text) {
        // Always writes the STATE_EMPTY view, even while another state is current; the text shows
        // once state 0 is set.
        TextView title = (TextView) getStateView(STATE_EMPTY).findViewById(IdResources.empty_title);
        title.setText(text);
        // Null or empty text hides the title so it leaves no blank line.
        title.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private View createContentView() {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 16 dp to pixels: at density 2.0 this is 32 px on each side.
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        ImageView picture = new ImageView(context);
        picture.setId(IdResources.empty_picture);
        // Each child starts GONE, so a new state view shows nothing until apply or setText gives
        // it content.
        picture.setVisibility(GONE);
        layout.addView(picture, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setId(IdResources.empty_title);
        title.setGravity(Gravity.CENTER);
        title.setVisibility(GONE);
        layout.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        TextView subtitle = new TextView(context);
        subtitle.setId(IdResources.empty_subtitle);
        subtitle.setGravity(Gravity.CENTER);
        subtitle.setVisibility(GONE);
        layout.addView(subtitle, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        Button button = new Button(context);
        button.setId(IdResources.btn_utility);
        button.setVisibility(GONE);
        layout.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Fills in the view of one state of an empty view: state 0 unless set, state 2 once an
     * activity for the login is given. Nothing shows until apply, build or commit.
     */
    public static class EmptyViewBuilder {
        /**
         * The fields only collect values; nothing touches the view until apply.
         */
        final EmptyView view;
        /**
         * Null means no explicit state, which leaves apply to pick 2 or 0 depending on
         * loginActivity.
         */
        Integer state;
        CharSequence title;
        /**
         * -1 marks that no resource is set; a set resource wins over the text in apply.
         */
        int titleRes = -1;
        CharSequence subtitle;
        int subtitleRes = -1;
        Drawable icon;
        View.OnClickListener buttonListener;
        CharSequence buttonText;
        int buttonTextRes = -1;
        Activity loginActivity;
        AttendeeSync.ResultCallback loginCallback;

        protected EmptyViewBuilder(EmptyView view) {
            this.view = view;
        }

        public static EmptyViewBuilder from(EmptyView view) {
            return new EmptyViewBuilder(view);
        }

        public static EmptyViewBuilder forView(EmptyView view) {
            return new EmptyViewBuilder(view);
        }

        public static EmptyViewBuilder create(EmptyView view) {
            return new EmptyViewBuilder(view);
        }

        public EmptyViewBuilder state(int state) {
            this.state = state;
            return this;
        }

        public EmptyViewBuilder setState(int state) {
            return state(state);
        }

        public EmptyViewBuilder title(CharSequence title) {
            this.title = title;
            // Each text setter clears the other form, so the last call wins: title(res) followed
            // by setText("x") shows "x".
            this.titleRes = -1;
            return this;
        }

        public EmptyViewBuilder title(int titleRes) {
            this.titleRes = titleRes;
            this.title = null;
            return this;
        }

        public EmptyViewBuilder setTitle(CharSequence title) {
            return title(title);
        }

        public EmptyViewBuilder setTitle(int titleRes) {
            return title(titleRes);
        }

        public EmptyViewBuilder setTitleRes(int titleRes) {
            return title(titleRes);
        }

        public EmptyViewBuilder setTitleText(CharSequence title) {
            return title(title);
        }

        public EmptyViewBuilder setHeadline(CharSequence title) {
            return title(title);
        }

        public EmptyViewBuilder subtitle(CharSequence subtitle) {
            this.subtitle = subtitle;
            this.subtitleRes = -1;
            return this;
        }

        public EmptyViewBuilder subtitle(int subtitleRes) {
            this.subtitleRes = subtitleRes;
            this.subtitle = null;
            return this;
        }

        public EmptyViewBuilder setSubtitle(CharSequence subtitle) {
            return subtitle(subtitle);
        }

        public EmptyViewBuilder setSubtitle(int subtitleRes) {
            return subtitle(subtitleRes);
        }

        public EmptyViewBuilder setSubtitleRes(int subtitleRes) {
            return subtitle(subtitleRes);
        }

        public EmptyViewBuilder setMessage(CharSequence message) {
            return subtitle(message);
        }

        public EmptyViewBuilder setText(CharSequence text) {
            return title(text);
        }

        public EmptyViewBuilder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public EmptyViewBuilder setIcon(Drawable icon) {
            return icon(icon);
        }

        public EmptyViewBuilder setImage(Drawable icon) {
            return icon(icon);
        }

        public EmptyViewBuilder setDrawable(Drawable icon) {
            return icon(icon);
        }

        /**
         * Listener and text are set together; apply shows the button only when the listener is
         * non-null and the text is non-empty.
         */
        public EmptyViewBuilder setButton(View.OnClickListener listener, CharSequence text) {
            this.buttonListener = listener;
            this.buttonText = text;
            this.buttonTextRes = -1;
            return this;
        }

        public EmptyViewBuilder setButton(View.OnClickListener listener, int textRes) {
            this.buttonListener = listener;
            this.buttonTextRes = textRes;
            this.buttonText = null;
            return this;
        }

        /**
         * Changes only the text, so without a listener the button stays hidden unless a login
         * activity supplies the default one.
         */
        public EmptyViewBuilder setActionText(CharSequence text) {
            this.buttonText = text;
            this.buttonTextRes = -1;
            return this;
        }

        /**
         * Makes this the login state: its button logs the attendee in from the activity.
         */
        public EmptyViewBuilder setContext(Activity activity) {
            this.loginActivity = activity;
            return this;
        }

        public EmptyViewBuilder setActivity(Activity activity) {
            return setContext(activity);
        }

        /**
         * Sets no listener, so apply falls back to a LoginClickListener with this callback and
         * uses the prompt as the button text.
         */
        public EmptyViewBuilder setLoginPrompt(Activity activity, CharSequence prompt,
                AttendeeSync.ResultCallback callback) {
            this.loginActivity = activity;
            this.loginCallback = callback;
            return setActionText(prompt);
        }

        /**
         * Makes this the login state, whose button starts the login (or skips it when the user is
         * already logged in) and reports to the callback.
         */
        public EmptyViewBuilder setLoginAction(final Activity activity, CharSequence label,
                final AttendeeSync.ResultCallback callback) {
            this.loginActivity = activity;
            // Because the listener is explicit, apply keeps this lambda and does not use
            // LoginClickListener.
            return setButton(v -> AttendeeSync.getInstance().loginOrSkip(activity, callback), label);
        }

        public EmptyView apply() {
            Context context = view.getContext();
            // An explicit state wins; otherwise a login activity picks STATE_LOGIN, else
            // STATE_EMPTY. Example: setContext(a) alone targets 2, while state(0).setContext(a)
            // fills state 0 with the login fallbacks.
            int target = state != null ? state : (loginActivity != null ? STATE_LOGIN : STATE_EMPTY);
            View stateView = view.getStateView(target);

            // String resources are read only now, with the view's context.
            CharSequence titleText = titleRes != -1 ? context.getText(titleRes) : title;
            CharSequence subtitleText = subtitleRes != -1 ? context.getText(subtitleRes) : subtitle;
            CharSequence button = buttonTextRes != -1 ? context.getText(buttonTextRes) : buttonText;
            View.OnClickListener listener = buttonListener;
            // These fallbacks depend on loginActivity rather than on the target state, and they
            // fill only values still null; an empty string set by the caller is kept.
            if (loginActivity != null) {
                // The login state falls back to the login texts and a login button.
                if (titleText == null) {
                    titleText = context.getText(StringRes.empty_view_login_title);
                }
                if (subtitleText == null) {
                    subtitleText = context.getText(StringRes.empty_view_login_subtitle);
                }
                if (listener == null) {
                    // A listener from setButton or setLoginAction takes precedence; otherwise
                    // LoginClickListener receives loginCallback, which may be null.
                    listener = new LoginClickListener(loginActivity, loginCallback);
                }
                if (button == null) {
                    button = context.getText(StringRes.login);
                }
            }

            // The static helper hides each TextView whose text is null or empty, clearing what an
            // earlier apply showed.
            setText((TextView) stateView.findViewById(IdResources.empty_title), titleText);
            setText((TextView) stateView.findViewById(IdResources.empty_subtitle), subtitleText);

            ImageView picture = (ImageView) stateView.findViewById(IdResources.empty_picture);
            // A null icon clears the previous picture as well as hiding the view.
            picture.setImageDrawable(icon);
            picture.setVisibility(icon != null ? VISIBLE : GONE);

            Button utility = (Button) stateView.findViewById(IdResources.btn_utility);
            utility.setOnClickListener(listener);
            utility.setText(button);
            // Example: setButton(listener, null) leaves the button GONE, while setContext(a) alone
            // shows it with the login text and a LoginClickListener when that text is non-empty.
            utility.setVisibility(listener != null && !TextUtils.isEmpty(button) ? VISIBLE : GONE);

            // Re-runs the visibility pass with the unchanged current state; apply fills a view but
            // never switches state.
            view.setState(view.getState());
            return view;
        }

        /**
         * build and commit both just call apply.
         */
        public EmptyView build() {
            return apply();
        }

        public EmptyView commit() {
            return apply();
        }

        private static void setText(TextView textView, CharSequence text) {
            textView.setText(text);
            textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        }
    }

    /**
     * The same builder under its shorter name.
     */
    public static class Builder extends EmptyViewBuilder {
        /**
         * Every inherited setter returns EmptyViewBuilder, so a chain started with with() has that
         * type after its first call.
         */
        protected Builder(EmptyView view) {
            super(view);
        }

        public static Builder with(EmptyView view) {
            return new Builder(view);
        }
    }

    /**
     * Opens the attendee login from the login state's button (loadAttendees, as the attendee
     * list's login button does; loginOrSkip is the step after a login).
     */
    static class LoginClickListener implements View.OnClickListener {
        final Activity activity;
        final AttendeeSync.ResultCallback callback;

        LoginClickListener(Activity activity, AttendeeSync.ResultCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            // The stored activity is cast to FragmentActivity here, so a login state needs one.
            AttendeeSync.getInstance().loadAttendees((androidx.fragment.app.FragmentActivity) activity, callback);
        }
    }
}

/*
 * Collects text, duration, action and dismiss listener, then creates a Material Snackbar on the
 * stored view in build or show. The ToastBuilder methods forward to their snackbar counterparts,
 * so either API writes the same fields.
 */
package com.selbero.azimov.util.feedback;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.model.ResourceUtils2;

public class SnackbarBuilderImpl implements SnackbarBuilder {

    private String text;
    private String actionText;
    private View.OnClickListener actionListener;
    private View view;
    /**
     * Left unset this is 0, which equals Snackbar.LENGTH_LONG, so a snackbar without setDuration
     * shows long.
     */
    int duration;
    /**
     * Package-private so SnackbarCallbackAdapter can read it when the snackbar is dismissed.
     */
    SnackbarBuilder.DismissListener callback;
    private int actionColor;

    SnackbarBuilderImpl(View view) {
        this.view = view;
        // Starts as the app's action_color; setActionColor before build overrides it.
        actionColor = ResourceUtils2.getColor(Controller.getContext(), ColorRes.action_color);

    }

    @Override
    public ToastBuilder setMessageRes(int text) {
        setTextRes(text);
        return this;
    }

    @Override
    public Snackbar build() {
        Snackbar s = Snackbar.make(view, text, duration);

        // The action, and with it the action color, is applied only when both a listener and
        // non-empty text are set.
        if(actionListener!=null && !TextUtils.isEmpty(actionText)) {
            s.setAction(actionText, actionListener);
            s.setActionTextColor(actionColor);
        }

        if(callback!=null) {
            // The adapter keeps this builder and reads its callback field only at dismissal time.
            s.addCallback(new SnackbarCallbackAdapter(this));
        }

        return s;
    }

    @Override
    public ToastBuilder setText(String text) {
        text(text);
        return this;
    }

    @Override
    public ToastBuilder setDuration(ToastDuration duration) {
        setSnackDuration(duration);
        return this;
    }

    @Override
    public SnackbarBuilder setTextRes(int text) {
        // The resource id is resolved at once against the view's context, so an unknown id throws
        // here rather than at build.
        this.text = view.getContext().getString(text);
        return this;
    }

    @Override
    public SnackbarBuilder text(String txt) {
        this.text = txt;
        return this;
    }

    @Override
    public SnackbarBuilder setSnackDuration(ToastDuration duration) {
        // SHORT and INDEFINITE map directly; LONG and any other value fall to LENGTH_LONG.
        switch(duration) {
            case SHORT:
                this.duration = Snackbar.LENGTH_SHORT;
                break;
            case INDEFINITE:
                this.duration = Snackbar.LENGTH_INDEFINITE;
                break;
            default:
                this.duration = Snackbar.LENGTH_LONG;
                break;
        }

        return this;
    }

    @Override
    public SnackbarBuilder setAction(String text, View.OnClickListener action) {
        this.actionText = text;
        this.actionListener = action;
        return this;
    }

    @Override
    public SnackbarBuilder setActionRes(int text, View.OnClickListener action) {
        actionText = view.getContext().getString(text);
        actionListener = action;
        return this;
    }

    @Override
    public SnackbarBuilder setCallback(SnackbarBuilder.DismissListener callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public SnackbarBuilder setActionColor(int color) {
        this.actionColor = color;
        return this;
    }

    @Override
    public void show() {
        // A null view or empty text skips showing silently, whereas build() itself makes neither
        // check.
        if(view!=null && !TextUtils.isEmpty(text)) {
            build().show();
        }
    }

}

/*
 * Holds toast text and duration and shows an Android Toast through ToastShowRunnable. The runnable
 * runs directly on the main thread, or is posted to the main looper from any other thread. The
 * fields are package-private so the runnable can read them when it runs.
 */
package com.selbero.azimov.util.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.selbero.azimov.util.AppUtil;

/**
 * Feedback API to show a Toast
 * This can be safely called from any thread
 */
public class ToastBuilderImpl implements ToastBuilder {

    String text;
    /**
     * Left unset this is 0, which equals Toast.LENGTH_SHORT.
     */
    int duration;
    Context context;

    ToastBuilderImpl(Context context) {
        this.context = context;
    }

    @Override
    public ToastBuilder setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public ToastBuilder setDuration(ToastDuration duration) {

        // Toasts have no indefinite length, so INDEFINITE, like LONG, becomes LENGTH_LONG.
        switch(duration) {
            case SHORT:
                this.duration = Toast.LENGTH_SHORT;
                break;
            default:
                this.duration = Toast.LENGTH_LONG;
                break;
        }

        return this;
    }

    @Override
    public ToastBuilder setMessageRes(int text) {
        this.text = this.context.getString(text);
        return this;
    }

    @Override
    public void show() {
        // The runnable reads the builder's fields when it runs. When posted, setter calls made
        // before the main thread runs it change what is shown.
        Runnable task = new ToastShowRunnable(this);

        if(AppUtil.isMainThread()) {
            task.run();
        } else {
            // post it to the main thread
            new Handler(Looper.getMainLooper()).post(task);
        }
    }


}

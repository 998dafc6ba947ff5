/*
 * Item that binds itself into a supplied view and exposes a date.
 */
package com.selbero.azimov.interfaces;

import android.view.View;

import java.util.Date;

public interface DateItemView {
    View bindView(View v);

    Date getDate();
}

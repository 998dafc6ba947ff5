/*
 * Opens a quiz by reading the Integer id from the clicked row's tag and posting a "/quiz" Nav that
 * carries it as the serial.
 */
package com.selbero.azimov.adapters;

import android.view.View;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

class QuizClickListener implements View.OnClickListener {

    QuizClickListener() {
        super();
    }

    @Override
    public void onClick(View v) {
        Integer tag = (Integer) v.getTag();

        Nav nav = new Nav("/quiz");
        nav.setSerial(tag.toString());

        ReplaceInfoUtil.post(nav);
    }
}

package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.View;

import b.k.a.h_2;

import com.selbero.azimov.services.AttendeeSync;

public class BaseSessionFragment extends h_2 {

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // Logs the attendee out every time the fragment is created, including recreation with
        // saved state.
        AttendeeSync.getInstance().logout(b());
    }

}

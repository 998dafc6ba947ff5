/*
 * Shows the postcard intro overlay and wires its get-started button to a PhotoPickClickListener
 * created with this fragment.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;

/**
 * Postcard intro overlay
 *
 */
public class PostcardIntroFragment
        extends BaseFragment2 {

    /**
     * Listener for the get started button
     */
    private View.OnClickListener getStartedListener = new PhotoPickClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.fragment_postcard_intro_overlay, container, false);

        // The layout must contain get_started; without it findViewById returns null and setting
        // the listener throws.
        Button getStartedButton = (Button) view.findViewById(IdResources.get_started);
        // The listener is created once per fragment instance, so every view made by onCreateView
        // shares it.
        getStartedButton.setOnClickListener(getStartedListener);

        return view;
    }

    @Override
    protected boolean hasDefaultBackground() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}

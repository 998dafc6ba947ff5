/*
 * Inflates a picker with two choices, each shown as a button plus an image. Both views of a choice
 * go to the same listener: the first pair to OverlayOneClickListener and the second to
 * OverlayTwoClickListener. Each listener is built once per fragment and gets this fragment.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;

public class PickOverlayFragment extends BaseFragment2 {

    private View.OnClickListener oneClickListener = new OverlayOneClickListener(this);

    private View.OnClickListener twoClickListener = new OverlayTwoClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_pick_overlay, container, false);
        ImageButton skyandgrass = (ImageButton) view.findViewById(IdResources.SkyAndGrassButton);
        ImageView skyandgrassImage = (ImageView) view.findViewById(IdResources.SkyAndGrassImageView);
        // The image and the button share one listener, so tapping either one picks the same
        // option.
        skyandgrassImage.setOnClickListener(oneClickListener);
        skyandgrass.setOnClickListener(oneClickListener);

        ImageButton serpent = (ImageButton) view.findViewById(IdResources.SerpentButton);
        ImageView serpentImage = (ImageView) view.findViewById(IdResources.SerpentImageView);
        // The second pair is wired the same way but to its own listener, so the two choices stay
        // apart.
        serpent.setOnClickListener(twoClickListener);
        serpentImage.setOnClickListener(twoClickListener);
        return view;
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

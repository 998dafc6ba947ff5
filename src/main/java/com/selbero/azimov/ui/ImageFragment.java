/*
 * Shows one zoomable image: onCreateView builds a TouchImageView as the fragment's whole view and
 * keeps it in a field, and onViewCreated then loads the navigation's image URL into it through
 * ImageLoader.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ortiz.touch.TouchImageView;
import com.selbero.azimov.util.ImageLoader;

/**
 * Fragment to show an image only
 */
public class ImageFragment extends BaseNavFragment {
    private TouchImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // No layout is inflated, and container must not be null because its context builds the
        // view.
        imageView = new TouchImageView(container.getContext());

        return imageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String url = getNavigation().getImageUrl();

        ImageLoader.ImageRequest.create(imageView, url).execute();
    }

}

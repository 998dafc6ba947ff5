/*
 * Shows a single image loaded from the navigation's target URL. The view callback finds the image
 * and progress views, and the activity callback then starts the load. The progress view is hidden
 * through HideLoadingListener when the request reports back.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.util.ImageLoader;

public class ImageViewFragment extends BaseNavFragment {

  private ImageView imageView;
  /**
   * Package-private so HideLoadingListener can hide it when the load reports.
   */
  View loadingView;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The URL comes from the navigation, read in the activity callback after the views are bound.
    final String url = getNavigation().getTargetUrl();

    // imageView is assigned in onViewCreated. The request needs it set before this point.
    final ImageLoader.ImageRequest request = ImageLoader.ImageRequest.create(imageView, url);
    // The listener hides the progress view whatever the outcome, so a failed load also clears the
    // spinner.
    request.setListener(new HideLoadingListener(this));
    request.execute();

  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                final Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.fragment_view_image, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    imageView = (ImageView) view.findViewById(IdResources.iv_image);
    loadingView = view.findViewById(IdResources.pb_loading);
  }
}

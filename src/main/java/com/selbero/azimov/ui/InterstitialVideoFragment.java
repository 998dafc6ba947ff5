/*
 * Plays an event's interstitial video in a VideoView. onViewCreated binds the view, and
 * onActivityCreated then picks the source. A URL ending in .mp4 plays as given; any other URL is
 * mapped by file name to a raw resource of the app. A PlaybackCompletionListener is attached
 * before playback starts.
 */
package com.selbero.azimov.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.ResourceUtils2;

public class InterstitialVideoFragment extends EventDetailFragment {

  private VideoView videoView;
  private String fileExtension = ".mp4";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.fragment_interstitial_video, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Uses videoView, which is assigned only in onViewCreated. event must return a non-null URL.
    String urlString = event.getInterstitialFgUrl();
    Uri videoUri;

    // The URL is lowercased for this check only, so a URL ending in Clip.MP4 also counts and is
    // parsed unchanged.
    if (urlString.toLowerCase().endsWith(this.fileExtension)) {
      videoUri = Uri.parse(urlString);
    } else {
      String filename = ResourceUtils2.getFileName(urlString);
      // Removes the first match of the extension, ignoring case, from the name returned by
      // getFileName. For example, intro.mp4 becomes intro.
      filename = filename.replaceFirst("(?i)" + this.fileExtension, "");

      final String packageName = getActivity().getPackageName();
      // getIdentifier returns 0 when no raw resource has that name, so the URI then ends in /0.
      videoUri =
          Uri.parse("android.resource://" + packageName + "/" + getResources().getIdentifier(filename,
              "raw", packageName));
    }

    videoView.setVideoURI(videoUri);
    videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
    videoView.start();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    videoView = (VideoView) view.findViewById(IdResources.vv_video);
  }

}

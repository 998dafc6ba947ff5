/*
 * Plays a video bundled as a raw resource, with standard media controls. onViewCreated turns the
 * navigation target URL into an android.resource URI. When one results, setupVideo wires the
 * VideoView, shows the loading view and attaches VideoPreparedListener, which hides the loading
 * view once the video is prepared. Playback pauses in onPause without rewinding and starts again
 * in onResume.
 */
package com.selbero.azimov.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;

/**
 * Wraps the videoview for simple playback
 */
public class VideoFragment extends BaseNavFragment {

    private VideoView videoView;
    private String videoUrl;
    /**
     * Used only when the hosting activity is not itself a completion listener.
     */
    private MediaPlayer.OnCompletionListener completionListener;

    /**
     * Lets the prepared listener toggle the loading view
     */
    static void access$800(final VideoFragment fragment, final boolean visible) {
        // Static bridge that lets VideoPreparedListener, a separate class, reach the private
        // setLoadingVisible.
        fragment.setLoadingVisible(visible);
    }

    private void setLoadingVisible(final boolean b) {
        final View view = getView();
        // With no view there is no indicator to toggle, for example before the view is created or
        // after it is destroyed.
        if (view != null) {

            //set the visibility
            view.findViewById(IdResources.loading).
                    setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // pause and dont reset to start
        if (videoView != null) {
            // pause keeps the current position, so onResume continues from there.
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // start the video
        if (videoView != null) {
            // On the first resume this requests playback, which begins once the video is prepared.
            videoView.start();
        }
    }

    /**
     * Simple video handler method
     */
    protected void setupVideo() {
        final Uri video = Uri.parse(videoUrl);
        final MediaController mc = new MediaController(videoView.getContext());
        // Anchoring places the playback controls over the video view.
        mc.setAnchorView(videoView);

        videoView.setMediaController(mc);
        videoView.setVideoURI(video);
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.requestFocus();

        // Register as completion listener (If activity supports it)
        if (getActivity() instanceof MediaPlayer.OnCompletionListener) {
            // The activity takes precedence; the fragment's own listener serves only as a
            // fallback.
            videoView.setOnCompletionListener((MediaPlayer.OnCompletionListener) getActivity());
        } else if (completionListener != null) {
            videoView.setOnCompletionListener(completionListener);
        }

        // Show the loading view
        setLoadingVisible(true);
    }

    @Override
    protected boolean shouldRegisterEvents() {
        // Default no registration
        return false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                  final android.view.ViewGroup container,
                  final Bundle savedInstanceState) {
        return inflater.
                inflate(LayoutIds.videoplayer,
                container,
                false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Find views and set video
        videoView = (VideoView) view.findViewById(IdResources.surface_view);

        // file name to resource id
        if (!TextUtils.isEmpty(this.getNavigation().getTargetUrl())) {
            videoUrl = "android.resource://" + Controller.getContext().
                    getPackageName() + "/raw/" + this.getNavigation().getTargetUrl();
        }

        // Setup the video
        if (videoUrl != null) {
            // Skipped when no URL was built, leaving the view without a video.
            setupVideo();
        }
    }
}

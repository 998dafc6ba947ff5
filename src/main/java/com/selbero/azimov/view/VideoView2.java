/*
 * Plays a video from an http(s) URL or an asset path into a TextureView. setVideo must be called
 * before the texture becomes available, because that callback builds the MediaPlayer from
 * videoUrl. The texture starts at 1 by 1 px; once the player is prepared, it is resized to this
 * view's measured width with height from the video's aspect ratio and playback starts. Destroying
 * the texture stops and releases the player and its surface.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selbero.azimov.util.Logger;

import java.io.IOException;

public class VideoView2 extends RelativeLayout implements TextureView.SurfaceTextureListener {
	static final String ALTERNATE_VIDEO_TAG = "com.selbero.azimov.view.AzimovVideoView";
	
	private TextureView textureView;
	private MediaPlayer mediaPlayer;
	private String videoUrl;
	private Surface playerSurface;
	
	public VideoView2(Context context) {
		super(context);
		
		initTextureView(context);
	}

	private void initTextureView(final Context context) {
		textureView = new TextureView(context);
		// Tiny but present, so the surface is created before the video size is known.
		textureView.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
		textureView.setSurfaceTextureListener(this);
		addView(textureView);
	}
	
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		Surface s = new Surface(surface);
		playerSurface = s;
		
		try {
			mediaPlayer = new MediaPlayer();

			// Any value starting with "http", https included, goes to the player directly; all
			// else is opened as an asset.
			if (videoUrl.startsWith("http")) {
				mediaPlayer.setDataSource(videoUrl);
			} else {
				AssetFileDescriptor fd = getContext().getAssets().openFd(videoUrl);
				try {
					mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				} finally {
					fd.close();
				}
			}
			
			mediaPlayer.setSurface(s);
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer player) {
					 int videoWidth = player.getVideoWidth();
					 int videoHeight = player.getVideoHeight();
					 int cw = getMeasuredWidth();
					 
					 // A 1920 by 1080 video in a 720 px wide view gives 0.5625 and a height of 405
					 // px.
					 float proportion =  (float)videoHeight / (float)videoWidth;
					 ViewGroup.LayoutParams lp = textureView.getLayoutParams();
					 lp.width = cw;
					 int newHeight = (int) (cw * proportion);
					 lp.height = newHeight;
					 textureView.setLayoutParams(lp);
					 player.start();
				}
			});
		} catch (IllegalArgumentException | IllegalStateException
				| SecurityException | IOException e) {
			// On failure the player stays assigned and is released when the texture is destroyed.
			Logger.error(ALTERNATE_VIDEO_TAG, "Error while playing video", e);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// The player was never prepared; release() below still frees it.
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (playerSurface != null) {
			playerSurface.release();
			playerSurface = null;
		}
		
		// Returning true lets TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	/**
	 * Video can be an asset path or an http(s) URL
	 * @param video the asset path or URL of the video
	 */
	public void setVideo(String video) {
		this.videoUrl = video;
	}
}

/*
 * Builds a MediaPlayer for one URI each time the player view's surface is created, and releases it
 * when the surface is destroyed. The placeholder background stays visible until
 * VideoPreparedListener clears it once preparation ends.
 */
package com.pritelor.ui

import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceHolder
import java.io.IOException

class VideoSurfaceCallback(val uri: Uri, val player: CenterCropVideoPlayer): SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            val newPlayer = MediaPlayer()
            newPlayer.setDataSource(player.context, uri)
            player.background = player.videoPlaceholderBackground

            newPlayer.apply {
                setDisplay(holder)
                setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                setOnPreparedListener(VideoPreparedListener(this@VideoSurfaceCallback, holder))
                setLooping(true)
                // Returns at once; playback begins in the prepared listener.
                prepareAsync()
            }

            player.mediaPlayer = newPlayer
        } catch (e: IllegalStateException) {
            player.mediaPlayer = null
        } catch (e: IOException) {
            player.mediaPlayer = null
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        player.releasePlayer()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
}

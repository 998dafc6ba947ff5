/*
 * After the MediaPlayer finishes async preparation, clears the placeholder background from the
 * video view and starts playback.
 */
package com.pritelor.ui

import android.media.MediaPlayer
import android.view.SurfaceHolder

internal class VideoPreparedListener(private val surfaceCallback: VideoSurfaceCallback, val holder: SurfaceHolder): MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        surfaceCallback.player.background = null
        player.start()
    }
}

/*
 * Plays a looping video from a URI, cropped to fill this surface. Setting videoSrc swaps in a
 * VideoSurfaceCallback, which creates and stores the MediaPlayer when the surface appears and
 * calls releasePlayer when it goes away.
 */
package com.pritelor.ui

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.SurfaceView

class CenterCropVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0):
        SurfaceView(context, attrs, defStyleAttr) {
    var videoSrc: Uri? = null
        set(value) {
            // Assigning the same URI again is ignored, so the callback is not re-attached.
            if (value != field) {
                field = value
                attachSurfaceCallback()
            }
        }
    var videoPlaceholderBackground: Drawable? = null
    internal var mediaPlayer: MediaPlayer? = null

    private var surfaceCallback: VideoSurfaceCallback? = null

    private fun attachSurfaceCallback() {
        holder.setFormat(PixelFormat.TRANSPARENT)
        // Drop the old callback so the previous URI stops creating players; a null source leaves
        // none attached.
        surfaceCallback?.let { holder.removeCallback(it) }
        surfaceCallback = null
        videoSrc?.let {
            val callback = VideoSurfaceCallback(it, this)
            surfaceCallback = callback
            holder.addCallback(callback)
        }
    }

    fun releasePlayer() {
        mediaPlayer?.let {
            it.stop()
            it.release()
            mediaPlayer = null
        }
    }
}

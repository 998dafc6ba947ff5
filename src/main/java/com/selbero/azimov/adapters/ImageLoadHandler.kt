package com.selbero.azimov.adapters

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * [Handler] to time image load until
 * [ImageLoadScheduler.update] hasn't been called for twice the average frame time.
 * Used as a heuristic to determine when the list is no longer changing, e.g. during a
 * scroll animation, and it is safe to load all the images.
 */
internal class ImageLoadHandler(loader: ImageLoadScheduler, loop: Looper) : android.os.Handler(loop) {

    /**
     * [ImageLoadScheduler] instance that needs to loaded.
     */
    private val mImageLoadScheduler: ImageLoadScheduler = loader

    override fun handleMessage(msg: Message) {
        // Only message 0 is acted on. The scheduler posts it with a delay and cancels it on each
        // update. Other values are ignored.
        when(msg.what){
            0-> {
               mImageLoadScheduler.flush()
            }
        }
    }
}

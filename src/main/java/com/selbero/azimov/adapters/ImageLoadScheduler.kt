package com.selbero.azimov.adapters

import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.selbero.azimov.util.ImageLoader
import java.lang.ref.WeakReference

/**
 * Defers image loads while a list scrolls fast. onFrame measures frame time and update measures
 * the gaps between calls. Queued loads are flushed once updates stop arriving quickly.
 */
internal class ImageLoadScheduler (){


    private var frameTrackerCount: Int =0

    //total accumulate frame time
    private var totalFrameTime: Long = 0

    // Time of the last tick
    private var currentTime = System.currentTimeMillis()

    /**
     * The sentinels let the first frame set both min and max.
     */
    private var maxFrameTime : Long  = Long.MIN_VALUE
    private var minFrameTime : Long= Long.MAX_VALUE
    private var averageFrameSpeed = 0L

    private var hasViewAttached = false
    private var isFastScrolling = false


    /**
     * Set of image discreptions waiting to be loaded
     */
    private val imagesLoadedTypes = HashSet<PendingImage>()

    private val handle  = ImageLoadHandler(this, Looper.getMainLooper())



    /**
     * Called each frame, we startup calculating average frame time
     * for evaluating scroll speed
     */
    private fun trackAverageFrameTime(){

        // The first duration is measured from construction, not from a previous frame.
        val lastTickTime = System.currentTimeMillis()
        frameTrackerCount ++

        val frameDuration = lastTickTime - currentTime
        currentTime = lastTickTime
        //total time_stuff
        totalFrameTime += frameDuration
        minFrameTime = if(frameDuration < minFrameTime)  frameDuration else minFrameTime
        maxFrameTime = if(frameDuration > maxFrameTime)  frameDuration else maxFrameTime

        // After five frames the fastest and slowest are dropped: 16,16,17,16,50,10 sums to 125,
        // minus 60 gives 65, and 65/4 gives 16.
        val total = if(frameTrackerCount > 5) {
            (totalFrameTime - maxFrameTime - minFrameTime) / (frameTrackerCount - 2)
        }else{
            totalFrameTime / frameTrackerCount
        }
        averageFrameSpeed = total

    }

    //Average tiemstamp
    private var frameRateBuffer : Long = 0

    //last timestamp
    private var apiTimestamp : Long = System.currentTimeMillis()

    //calculate Frame Rate Buffer
    private fun evaluteFrameRateBuffer(){

        //get current timestamp
        val timestamp = System.currentTimeMillis()

        //get timediff between last scroll
        val diffscroll = timestamp - apiTimestamp

        //Adding to buffer
        frameRateBuffer = (diffscroll + frameRateBuffer) / 2

        // The buffer halves its old value on each call: gaps of 20 then 10 ms give 10 then 10.
        apiTimestamp = timestamp
    }

    // if current frame ratebuffer faster <- fastScrolling

    private fun verifyImageFrameLoad(){

        // Speeding up means update calls come faster than the average frame.
        val scrollingSpeedUp = frameRateBuffer < averageFrameSpeed

        // A flush runs directly only when already fast scrolling and not speeding up; otherwise it
        // is deferred.
        if(scrollingSpeedUp || ! isFastScrolling){
            //postpone loading until scrolling settles
            handle.removeMessages(0)
            // Replaces any pending flush, so it fires only after updates stay quiet for twice the
            // average frame time. The delay is zero before any frame is tracked.
            handle.sendEmptyMessageDelayed(0 , averageFrameSpeed * 2)

        }else {
            flushImageQueue()
        }

        isFastScrolling = scrollingSpeedUp
    }

    private fun flushImageQueue(){
        val pendingImages: HashSet<PendingImage>
        // Copy and clear under the lock so loads run outside it. Requests added meanwhile wait for
        // the next flush.
        synchronized(imagesLoadedTypes) {
            pendingImages = HashSet(imagesLoadedTypes)
            imagesLoadedTypes.clear()
        }
        //check if any images waiting for load
        for (pending in pendingImages) {

            //get image view for the discreption
            val imageRef = pending.imageRef.get()
            //verify
            if(imageRef == null || imageRef.tag == null || imageRef.tag != pending.id)continue

            //start all caching images processes
            loadImageView(imageRef, pending.url, pending.placeholder)
        }
    }




    /*
    All public methods
     */

    //action for calling frame images loading methods
    fun onFrame(){
        trackAverageFrameTime()
    }

    //Called by Image Load Handler once frame delay passed
    fun flush(){
        // Cleared first so later loads go straight through.
        isFastScrolling = false
        flushImageQueue()
    }

    fun attachView(view:View?){
        // This only ever latches to true.
        if(!hasViewAttached && view != null){
            hasViewAttached = true
        }
    }

    fun update() {
        evaluteFrameRateBuffer()
        verifyImageFrameLoad()
    }

    /**
     * Load the  [ImageView] with the given URL.
     */
    fun load(tag: Any, imageView: ImageView, url: String?, placeholder: Drawable) {
        //check if scroll and scroll animating
        if(hasViewAttached && isFastScrolling) {
            // Deferred only when a view is attached and fast scrolling is on.
            loadCacheImage(tag, imageView, url, placeholder)
        } else {
           loadImageView(imageView ,url, placeholder)
        }
    }


    private fun loadImageView(imageView: ImageView, url: String?, placeholder: Drawable) {
        with(
            ImageLoader.ImageRequest.of(imageView, url)
        ) {
            setPlaceholder(placeholder)
            load()
        }
    }


    /**
     * Load the image to cache
     */

    private fun loadCacheImage(tag: Any, imageView: ImageView, url: String?, placeholder: Drawable) {
        // The tag lets a flush skip views that were since rebound to another tag.
        imageView.tag = tag

        val pending = PendingImage(tag, imageView, url, placeholder)

        synchronized(imagesLoadedTypes) {
            // Remove then add so a newer request for the same ImageView replaces the older one.
            // Add alone keeps the old entry.
            imagesLoadedTypes.remove(pending)
            imagesLoadedTypes.add(pending)
        }

        // The placeholder stays until the queue is flushed.
        imageView.setImageDrawable(placeholder)
    }


    /**
     * A pending image load request.
     */
    private class PendingImage(val id: Any, imageView: ImageView, val url: String?, val placeholder: Drawable) {

        val imageRef: WeakReference<ImageView> = WeakReference(imageView)

        /**
         * Equality is by the referenced ImageView only. Once the view is collected, an entry
         * equals nothing but itself.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PendingImage) return false

            val thisImage = imageRef.get()
            val otherImage = other.imageRef.get()

            return thisImage != null && thisImage == otherImage
        }

        /**
         * Hashed by the same ImageView as equals.
         */
        override fun hashCode(): Int {
            val imageView = imageRef.get()
            return imageView?.hashCode() ?: 0
        }

    }

    /**
     * Declared empty; extension members can still be attached to it.
     */
    companion object
}

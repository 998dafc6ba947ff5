/*
 * Turns a ProgressSeekBar's progress changes into an RxJava Observable of Int that emits only
 * changes made by the user. Subscribing must happen on the main thread; otherwise the observer
 * gets onError and no listener is installed. Each subscription installs a ProgressChangeObserver
 * as the bar's listener. That same object is the Disposable handed to the observer, so disposing
 * it removes the listener again.
 */
package com.pritelor.library.feature.surveys.view.widget

import android.os.Looper
import io.reactivex.android.MainThreadDisposable
import io.reactivex.Observable
import io.reactivex.Observer

class SeekBarProgressObservable(private val seekBar: ProgressSeekBar) : Observable<Int>() {

    /**
     * Returns false after already reporting an IllegalStateException through onError, so the
     * caller only has to return.
     */
    private fun ensureMainThread(observer: Observer<*>): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.onError(
                IllegalStateException(
                    "Expected to be called on the main thread but was " + Thread.currentThread().name
                )
            )
            return false
        }
        return true
    }

    override fun subscribeActual(observer: Observer<in Int>) {
        if (!ensureMainThread(observer)) {
            return
        }
        val listener = ProgressChangeObserver(seekBar, observer)
        observer.onSubscribe(listener)
        seekBar.setOnProgressChangeListener(listener)
    }

    private class ProgressChangeObserver(
        private val seekBar: ProgressSeekBar, private val observer: Observer<in Int>
    ) : MainThreadDisposable(), ProgressSeekBar.OnProgressChangeListener {

        override fun onProgressChanged(seekBar: ProgressSeekBar, progress: Int, fromUser: Boolean) {
            // Progress set from code (fromUser false) is dropped, and nothing is emitted after
            // disposal, even if a callback still arrives.
            if (!isDisposed && fromUser) {
                observer.onNext(progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: ProgressSeekBar?) {}

        override fun onStopTrackingTouch(seekBar: ProgressSeekBar?) {}

        /**
         * MainThreadDisposable runs this on the main thread, so the listener is cleared where the
         * view may be touched.
         */
        override fun onDispose() {
            seekBar.setOnProgressChangeListener(null)
        }
    }
}

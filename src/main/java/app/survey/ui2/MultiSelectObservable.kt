/*
 * Wraps a list of compound buttons as an Observable of (option value, checked) pairs. Subscribing
 * on the main thread installs one CheckedChangeListener on every button, and disposing it removes
 * those listeners again. Off the main thread, the observer gets an empty disposable followed by an
 * IllegalStateException instead.
 */
package app.survey.ui2

import android.os.Looper
import android.widget.CompoundButton
import io.reactivex.android.MainThreadDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.Observable
import io.reactivex.Observer
import app.survey.model.OptionItem

class MultiSelectObservable(private val compoundButtons: List<CompoundButton>) : Observable<Pair<String, Boolean>>() {

    private fun checkMainThread(observer: Observer<*>): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.onSubscribe(Disposables.empty())
            observer.onError(
                    IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
            return false
        }
        return true
    }

    override fun subscribeActual(observer: Observer<in Pair<String, Boolean>>) {
        if (!checkMainThread(observer)) {
            return
        }
        val listener = CheckedChangeListener(compoundButtons, observer)
        observer.onSubscribe(listener)
        // A button keeps only one listener, so a later subscription replaces this one on every
        // button.
        compoundButtons.forEach {
            it.setOnCheckedChangeListener(listener)
        }
    }

    class CheckedChangeListener(private val compoundButtons: List<CompoundButton>,
                                private val observer: Observer<in Pair<String, Boolean>>) : MainThreadDisposable(), CompoundButton.OnCheckedChangeListener {

        override fun onDispose() {
            compoundButtons.forEach { it.setOnCheckedChangeListener(null) }
        }

        override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
            if (!isDisposed) {
                // Buttons without an OptionItem tag are ignored; for the others, the tag's value
                // is emitted with the new checked state.
                if (compoundButton.tag is OptionItem) {
                    val tag = compoundButton.tag as OptionItem
                    observer.onNext(tag.value to isChecked)
                }
            }
        }
    }
}

/*
 * Runs a one-way loop. Intents enter a BehaviorSubject, and initialIntent is prepended to them.
 * Each intent maps to a stream of Reducers, and scan folds those reducers from initialState into
 * the state subject.
 */
package app.mvi.viewmodel

import androidx.lifecycle.ViewModel
import app.mvi.intent.Intent2
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

abstract class BaseViewModel<I : Intent2, S : State, PS : Reducer<S>> : ViewModel() {

    /**
     * Being a BehaviorSubject, it hands only its latest intent to the pipeline when state is first
     * read.
     */
    protected open val intentSubject: BehaviorSubject<I> = BehaviorSubject.create<I>()

    @Suppress("UNCHECKED_CAST")
    val state by lazy {
        BehaviorSubject
            .create<S>()
            .also {
                intentSubject
                    .startWith(initialIntent())
                    .concatMap(MapIntentFunction(this::mapIntent))
                    .scan(initialState(), StateReducer as BiFunction<S, PS, S>)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(it)
            }
    }

    fun dispatch(intent: I) {
        intentSubject.onNext(intent)
    }

    protected abstract fun mapIntent(intent: I): Observable<PS>

    protected abstract fun initialIntent(): I

    protected abstract fun initialState(): S
}

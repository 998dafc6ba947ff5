package app.contactme

import app.mvi.intent.Intent2
import app.mvi.viewmodel.BaseViewModel
import app.mvi.viewmodel.Reducer
import app.mvi.viewmodel.State
import com.selbero.azimov.ui.BaseNavFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Base fragment for any view that requires the MVI architecture
 */
abstract class MviFragment<VM, I : Intent2, S : State, PS : Reducer<S>> : BaseNavFragment() {

    /**
     * Open so subclasses can supply their own container. Subscriptions made in onStart are added
     * here.
     */
    protected open val disposables = CompositeDisposable()

    /**
     * Subscribes on every start. Work runs on io, but states arrive on the main thread so render
     * can update views.
     */
    override fun onStart() {
        super.onStart()
        disposables.add(viewModel
            .state
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe (StateConsumer(this)))
    }

    override fun onStop() {
        // Each start subscribes again, so the subscription of this start ends here.
        disposables.clear()
        super.onStop()
    }

    /**
     * Called to render the [state] in the [View]. Any UI based changes should be implemented here
     */
    abstract fun renderState(state: S)

    /**
     * Returns the [BaseViewModel] whose state this fragment renders.
     */
    abstract val viewModel: BaseViewModel<I, S, PS>
}

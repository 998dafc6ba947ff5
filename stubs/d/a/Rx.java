// Helpers for the RxJava 2 stand-ins in d.a: turn real io.reactivex observers, emitters and disposables into their shrunk types, handing every call on to the real ones.
package d.a;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

final class Rx {

    private Rx() {
    }

    @SuppressWarnings("unchecked")
    static <T> y<T> o(final Observer<T> o) {
        if (o instanceof y) {
            return (y<T>) o;
        }
        return new y<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                o.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                o.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                o.onError(e);
            }

            @Override
            public void onComplete() {
                o.onComplete();
            }
        };
    }

    @SuppressWarnings("unchecked")
    static <T> t<T> e(final ObservableEmitter<T> e) {
        if (e instanceof t) {
            return (t<T>) e;
        }
        return new t<T>() {
            @Override
            public void setDisposable(Disposable d) {
                e.setDisposable(d);
            }

            @Override
            public void setCancellable(Cancellable c) {
                e.setCancellable(c);
            }

            @Override
            public boolean isDisposed() {
                return e.isDisposed();
            }

            @Override
            public ObservableEmitter<T> serialize() {
                return e.serialize();
            }

            @Override
            public boolean tryOnError(Throwable error) {
                return e.tryOnError(error);
            }

            @Override
            public void onNext(T value) {
                e.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                e.onError(error);
            }

            @Override
            public void onComplete() {
                e.onComplete();
            }
        };
    }
}

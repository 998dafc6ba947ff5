// Stand-in for RxJava 2's Single under its shrunk name: extends io.reactivex.Single, and each shrunk operator hands on to the real one.
package d.a;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

public abstract class A<T> extends Single<T> {

    static <T> A<T> w(final Single<T> source) {
        if (source instanceof A) {
            return (A<T>) source;
        }
        return new A<T>() {
            @Override
            protected void subscribeActual(SingleObserver<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    /** Single.just. */
    public static <R> A<R> a(R item) {
        return w(Single.just(item));
    }

    /** Single.create. */
    public static <R> A<R> a(SingleOnSubscribe<R> source) {
        return w(Single.create(source));
    }

    /** subscribeOn. */
    public final A<T> b(Scheduler scheduler) {
        return w(subscribeOn(scheduler));
    }

    /** observeOn. */
    public final A<T> a(Scheduler scheduler) {
        return w(observeOn(scheduler));
    }

    /** blockingGet. */
    public final T c() {
        return blockingGet();
    }

    /** subscribe(onSuccess, onError). */
    public final io.reactivex.disposables.Disposable a(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return subscribe(onSuccess, onError);
    }

    /** subscribe(onSuccess). */
    public final io.reactivex.disposables.Disposable b(Consumer<? super T> onSuccess) {
        return subscribe(onSuccess);
    }
}

// Stand-in for RxJava 2's Maybe under its shrunk name: extends io.reactivex.Maybe, and each shrunk operator hands on to the real one.
package d.a;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public abstract class m_2<T> extends Maybe<T> {

    static <T> m_2<T> w(final Maybe<T> source) {
        if (source instanceof m_2) {
            return (m_2<T>) source;
        }
        return new m_2<T>() {
            @Override
            protected void subscribeActual(MaybeObserver<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    /** Maybe.just. */
    public static <R> m_2<R> c(R item) {
        return w(Maybe.just(item));
    }

    /** filter. */
    public final m_2<T> a(Predicate<? super T> predicate) {
        return w(filter(predicate));
    }

    /** map. */
    public final <R> m_2<R> c(Function<? super T, ? extends R> mapper) {
        return w(map(mapper));
    }

    /** flatMap. */
    public final <R> m_2<R> a(Function<? super T, ? extends MaybeSource<? extends R>> mapper) {
        return w(flatMap(mapper));
    }

    /** subscribeOn. */
    public final m_2<T> b(Scheduler scheduler) {
        return w(subscribeOn(scheduler));
    }

    /** observeOn. */
    public final m_2<T> a(Scheduler scheduler) {
        return w(observeOn(scheduler));
    }

    /** toSingle(defaultValue). */
    public final A<T> d(T defaultValue) {
        return A.w(toSingle(defaultValue));
    }

    /** subscribe(onSuccess, onError). */
    public final io.reactivex.disposables.Disposable a(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return subscribe(onSuccess, onError);
    }
}

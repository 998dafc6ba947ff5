// Stand-in for RxJava 2's Flowable under its shrunk name: extends io.reactivex.Flowable, and each shrunk operator hands on to the real one (P stands for its ParallelFlowable).
package d.a;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.parallel.ParallelFlowable;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import java.util.List;
import java.util.concurrent.Callable;

public abstract class h_2<T> extends Flowable<T> {

    static <T> h_2<T> w(final Flowable<T> source) {
        if (source instanceof h_2) {
            return (h_2<T>) source;
        }
        return new h_2<T>() {
            @Override
            protected void subscribeActual(Subscriber<? super T> subscriber) {
                source.subscribe(subscriber);
            }
        };
    }

    /** Flowable.defer. */
    public static <R> h_2<R> a(Callable<? extends Publisher<? extends R>> supplier) {
        return w(Flowable.defer(supplier));
    }

    /** Flowable.create. */
    public static <R> h_2<R> a(j_2<R> source, a_2 mode) {
        return w(Flowable.create(source, mode.real));
    }

    /** Flowable.fromIterable. */
    public static <R> h_2<R> a(Iterable<? extends R> source) {
        return w(Flowable.fromIterable(source));
    }

    /** subscribeOn. */
    public final h_2<T> b(Scheduler scheduler) {
        return w(subscribeOn(scheduler));
    }

    /** parallel. */
    public final P<T> m() {
        return new P<>(parallel());
    }

    /** toList. */
    public final io.reactivex.Single<List<T>> o() {
        return toList();
    }

    /** subscribe(onNext, onError). */
    public final io.reactivex.disposables.Disposable a(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    /** RxJava 2's ParallelFlowable, handing on to the real one. */
    public static final class P<T> {

        private final ParallelFlowable<T> source;

        P(ParallelFlowable<T> source) {
            this.source = source;
        }

        /** runOn. */
        public P<T> a(Scheduler scheduler) {
            return new P<>(source.runOn(scheduler));
        }

        /** map. */
        public <R> P<R> a(Function<? super T, ? extends R> mapper) {
            return new P<>(source.map(mapper));
        }

        /** sequential. */
        public h_2<T> b() {
            return w(source.sequential());
        }
    }
}

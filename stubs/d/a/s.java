// Stand-in for RxJava 2's Observable under its shrunk name: extends io.reactivex.Observable, and each shrunk operator hands on to the real one.
package d.a;

import io.reactivex.Observable;
import io.reactivex.ObservableOperator;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public abstract class s<T> extends Observable<T> {

    /** subscribeActual: a subclass hands its observer the items. */
    protected abstract void b(y<? super T> observer);

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        b(Rx.o(observer));
    }

    static <T> s<T> w(final Observable<T> source) {
        if (source instanceof s) {
            return (s<T>) source;
        }
        return new s<T>() {
            @Override
            protected void b(y<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    /** A real Observable as this type (Kotlin callers chain real operators, then hand back an s). */
    public static <T> s<T> wrap(final Observable<T> source) {
        return w(source);
    }

    /** Observable.just. */
    public static <R> s<R> a(R item) {
        return w(Observable.just(item));
    }

    /** Observable.create. */
    public static <R> s<R> a(u<R> source) {
        return w(Observable.create(source));
    }

    /** Observable.interval. */
    public static s<Long> a(long initialDelay, long period, TimeUnit unit) {
        return w(Observable.interval(initialDelay, period, unit));
    }

    /** Observable.fromIterable. */
    public static <R> s<R> b(Iterable<? extends R> source) {
        return w(Observable.fromIterable(source));
    }

    /** observeOn. */
    public final s<T> a(Scheduler scheduler) {
        return w(observeOn(scheduler));
    }

    /** observeOn, delaying errors. */
    public final s<T> a(Scheduler scheduler, boolean delayError) {
        return w(observeOn(scheduler, delayError));
    }

    /** subscribeOn. */
    public final s<T> b(Scheduler scheduler) {
        return w(subscribeOn(scheduler));
    }

    /** map. */
    public final <R> s<R> e(Function<? super T, ? extends R> mapper) {
        return w(map(mapper));
    }

    /** flatMap. */
    public final <R> s<R> c(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return w(flatMap(mapper));
    }

    /** concatMap. */
    public final <R> s<R> a(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return w(concatMap(mapper));
    }

    /** filter. */
    public final s<T> a(Predicate<? super T> predicate) {
        return w(filter(predicate));
    }

    /** withLatestFrom. */
    public final <U, R> s<R> a(ObservableSource<? extends U> other,
                               BiFunction<? super T, ? super U, ? extends R> combiner) {
        return w(withLatestFrom(other, combiner));
    }

    /** lift. */
    public final <R> s<R> a(ObservableOperator<? extends R, ? super T> operator) {
        return w(lift(operator));
    }

    /** doOnNext. */
    public final s<T> a(Consumer<? super T> onNext) {
        return w(doOnNext(onNext));
    }

    /** scan. */
    public final s<T> a(BiFunction<T, T, T> accumulator) {
        return w(scan(accumulator));
    }

    /** debounce. */
    public final s<T> a(long timeout, TimeUnit unit) {
        return w(debounce(timeout, unit));
    }

    /** startWith(item). */
    public final s<T> b(T item) {
        return w(startWith(item));
    }

    /** distinctUntilChanged. */
    public final s<T> c() {
        return w(distinctUntilChanged());
    }

    /** cache. */
    public final s<T> h() {
        return w(cache());
    }

    /** firstElement. */
    public final io.reactivex.Maybe<T> e() {
        return firstElement();
    }

    /** ignoreElements. */
    public final io.reactivex.Completable f() {
        return ignoreElements();
    }

    /** subscribe(onNext, onError). */
    public final io.reactivex.disposables.Disposable a(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    /** subscribe(onNext). */
    public final io.reactivex.disposables.Disposable b(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    /** subscribe(observer). */
    public final void a(Observer<? super T> observer) {
        subscribe(observer);
    }
}

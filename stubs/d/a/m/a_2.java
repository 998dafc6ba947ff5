// Stand-in for RxJava 2's BehaviorSubject under its shrunk name: an observable and observer that hands every call on to a real io.reactivex.subjects.BehaviorSubject.
package d.a.m;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

public final class a_2<T> extends d.a.s<T> implements io.reactivex.Observer<T> {

    private final BehaviorSubject<T> subject;

    private a_2(BehaviorSubject<T> subject) {
        this.subject = subject;
    }

    /** BehaviorSubject.create(). */
    public static <R> a_2<R> l() {
        return new a_2<>(BehaviorSubject.<R>create());
    }

    /** BehaviorSubject.createDefault(value). */
    public static <R> a_2<R> c(R value) {
        return new a_2<>(BehaviorSubject.createDefault(value));
    }

    @Override
    protected void b(d.a.y<? super T> observer) {
        subject.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        subject.onSubscribe(d);
    }

    @Override
    public void onNext(T value) {
        subject.onNext(value);
    }

    @Override
    public void onError(Throwable error) {
        subject.onError(error);
    }

    @Override
    public void onComplete() {
        subject.onComplete();
    }
}

// Stand-in for RxJava 2's PublishSubject under its shrunk name: an observable and observer that hands every call on to a real io.reactivex.subjects.PublishSubject.
package d.a.m;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public final class b_2<T> extends d.a.s<T> implements io.reactivex.Observer<T> {

    private final PublishSubject<T> subject;

    private b_2(PublishSubject<T> subject) {
        this.subject = subject;
    }

    /** PublishSubject.create(). */
    public static <R> b_2<R> l() {
        return new b_2<>(PublishSubject.<R>create());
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

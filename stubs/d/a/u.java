// Stand-in for RxJava 2's ObservableOnSubscribe under its shrunk name: extends the real one and hands its subscribe on to a(t).
package d.a;

import io.reactivex.ObservableEmitter;

public interface u<T> extends io.reactivex.ObservableOnSubscribe<T> {

    void a(t<T> emitter) throws Exception;

    @Override
    default void subscribe(ObservableEmitter<T> emitter) throws Exception {
        a(Rx.e(emitter));
    }
}

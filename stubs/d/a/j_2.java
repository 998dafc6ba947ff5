// Stand-in for RxJava 2's FlowableOnSubscribe under its shrunk name: extends the real one and hands its subscribe on to a(i_2).
package d.a;

import io.reactivex.FlowableEmitter;

public interface j_2<T> extends io.reactivex.FlowableOnSubscribe<T> {

    void a(i_2<T> emitter) throws Exception;

    @Override
    default void subscribe(FlowableEmitter<T> emitter) throws Exception {
        a(Rx.f(emitter));
    }
}

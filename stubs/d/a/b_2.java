// Stand-in for RxJava 2's Completable under its shrunk name: extends io.reactivex.Completable and hands on to the real one.
package d.a;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

public abstract class b_2 extends Completable {

    static b_2 w(final Completable source) {
        if (source instanceof b_2) {
            return (b_2) source;
        }
        return new b_2() {
            @Override
            protected void subscribeActual(CompletableObserver observer) {
                source.subscribe(observer);
            }
        };
    }
}

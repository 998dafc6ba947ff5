// Stand-in for RxJava 2's Disposables under its shrunk name: hands on to io.reactivex.disposables.Disposables.
package d.a.b;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public final class c_2 {

    private c_2() {
    }

    /** Disposables.disposed(): a disposable that is already disposed. */
    public static b_2 a() {
        final Disposable d = Disposables.disposed();
        return new b_2() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        };
    }
}

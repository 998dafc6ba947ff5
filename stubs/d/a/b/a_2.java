// Stand-in for RxJava 2's CompositeDisposable under its shrunk name: hands each call on to a real io.reactivex.disposables.CompositeDisposable.
package d.a.b;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class a_2 implements b_2 {

    private final CompositeDisposable composite = new CompositeDisposable();

    /** CompositeDisposable.add. */
    public boolean b(Disposable disposable) {
        return composite.add(disposable);
    }

    /** CompositeDisposable.clear: disposes what it holds and stays usable. */
    public void a() {
        composite.clear();
    }

    @Override
    public void dispose() {
        composite.dispose();
    }

    @Override
    public boolean isDisposed() {
        return composite.isDisposed();
    }
}

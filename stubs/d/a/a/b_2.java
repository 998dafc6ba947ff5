// Stand-in for RxAndroid 2's MainThreadDisposable under its shrunk name: extends io.reactivex.android.MainThreadDisposable and hands its onDispose on to a().
package d.a.a;

public abstract class b_2 extends io.reactivex.android.MainThreadDisposable implements d.a.b.b_2 {

    /** Runs on the main thread once, when this is disposed. */
    protected abstract void a();

    @Override
    protected final void onDispose() {
        a();
    }
}

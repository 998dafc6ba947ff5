// Stand-in for RxJava 2's Disposable under its shrunk name: the real io.reactivex.disposables.Disposable, which it extends.
package d.a.b;

public interface b_2 extends io.reactivex.disposables.Disposable {
}

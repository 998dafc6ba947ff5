// Stand-in for RxJava 2's ObservableEmitter under its shrunk name: the real io.reactivex.ObservableEmitter, which it extends.
package d.a;

public interface t<T> extends io.reactivex.ObservableEmitter<T> {
}

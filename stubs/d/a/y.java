// Stand-in for RxJava 2's Observer under its shrunk name: the real io.reactivex.Observer, which it extends.
package d.a;

public interface y<T> extends io.reactivex.Observer<T> {
}

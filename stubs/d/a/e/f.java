// Stand-in for RxJava 2's Consumer under its shrunk name: the real io.reactivex.functions.Consumer, which it extends (accept is its one method).
package d.a.e;

public interface f<T> extends io.reactivex.functions.Consumer<T> {
}

// Stand-in for RxJava 2's Function under its shrunk name: the real io.reactivex.functions.Function, which it extends (apply is its one method).
package d.a.e;

public interface g_2<T, R> extends io.reactivex.functions.Function<T, R> {
}

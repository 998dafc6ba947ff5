// Stand-in for RxJava 2's BiFunction under its shrunk name: the real io.reactivex.functions.BiFunction, which it extends (apply is its one method).
package d.a.e;

public interface c_2<T1, T2, R> extends io.reactivex.functions.BiFunction<T1, T2, R> {
}

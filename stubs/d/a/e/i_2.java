// Stand-in for RxJava 2's Predicate under its shrunk name: the real io.reactivex.functions.Predicate, which it extends (test is its one method).
package d.a.e;

public interface i_2<T> extends io.reactivex.functions.Predicate<T> {
}

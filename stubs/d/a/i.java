// Stand-in for RxJava 2's Emitter under its shrunk name: the real io.reactivex.Emitter, which it extends.
package d.a;

public interface i<T> extends io.reactivex.Emitter<T> {
}

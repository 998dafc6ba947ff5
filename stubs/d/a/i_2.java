// Stand-in for RxJava 2's FlowableEmitter under its shrunk name: the real io.reactivex.FlowableEmitter, which it extends.
package d.a;

public interface i_2<T> extends io.reactivex.FlowableEmitter<T>, i<T> {
}

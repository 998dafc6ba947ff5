// Stand-in for Lightweight-Stream-API's Consumer under its shrunk name: the real com.annimon.stream.function.Consumer, which it extends.
package c.a.a.a;

public interface b_2<T> extends com.annimon.stream.function.Consumer<T> {
}

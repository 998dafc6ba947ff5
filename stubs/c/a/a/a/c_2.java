// Stand-in for Lightweight-Stream-API's Function under its shrunk name: the real com.annimon.stream.function.Function, which it extends.
package c.a.a.a;

public interface c_2<T, R> extends com.annimon.stream.function.Function<T, R> {
}

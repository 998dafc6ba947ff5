// Stand-in for Lightweight-Stream-API's Predicate under its shrunk name: the real com.annimon.stream.function.Predicate, which it extends.
package c.a.a.a;

public interface d_2<T> extends com.annimon.stream.function.Predicate<T> {
}

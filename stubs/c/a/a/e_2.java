// Stand-in for Lightweight-Stream-API's Stream under its shrunk name: hands each call on to a real com.annimon.stream.Stream.
package c.a.a;

import com.annimon.stream.Stream;
import com.annimon.stream.function.BiFunction;
import com.annimon.stream.function.Predicate;

public final class e_2<T> {

    private final Stream<T> stream;

    private e_2(Stream<T> stream) {
        this.stream = stream;
    }

    /** Stream.of(Iterable). */
    public static <T> e_2<T> a(Iterable<? extends T> items) {
        return new e_2<>(Stream.of(items));
    }

    /** Stream.of(T...). */
    public static <T> e_2<T> a(T[] items) {
        return new e_2<>(Stream.of(items));
    }

    /** Stream.filter. */
    public e_2<T> a(Predicate<? super T> predicate) {
        return new e_2<>(stream.filter(predicate));
    }

    /** Stream.reduce(BiFunction). */
    public d_2<T> a(BiFunction<T, T, T> accumulator) {
        return new d_2<>(stream.reduce(accumulator));
    }

    /** Stream.findFirst. */
    public d_2<T> b() {
        return new d_2<>(stream.findFirst());
    }
}

// Stand-in for Lightweight-Stream-API's Optional under its shrunk name: hands each call on to a real com.annimon.stream.Optional.
package c.a.a;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;

public final class d_2<T> {

    private final Optional<T> optional;

    d_2(Optional<T> optional) {
        this.optional = optional;
    }

    /** Optional.empty. */
    public static <T> d_2<T> a() {
        return new d_2<>(Optional.<T>empty());
    }

    /** Optional.of. */
    public static <T> d_2<T> a(T value) {
        return new d_2<>(Optional.of(value));
    }

    /** Optional.ofNullable. */
    public static <T> d_2<T> b(T value) {
        return new d_2<>(Optional.ofNullable(value));
    }

    /** Optional.get. */
    public T b() {
        return optional.get();
    }

    /** Optional.isPresent. */
    public boolean c() {
        return optional.isPresent();
    }

    /** Optional.orElse. */
    public T c(T other) {
        return optional.orElse(other);
    }

    /** Optional.ifPresent. */
    public void a(Consumer<? super T> consumer) {
        optional.ifPresent(consumer);
    }

    /** Optional.executeIfPresent. */
    public d_2<T> b(Consumer<? super T> consumer) {
        return new d_2<>(optional.executeIfPresent(consumer));
    }

    /** Optional.filter. */
    public d_2<T> a(Predicate<? super T> predicate) {
        return new d_2<>(optional.filter(predicate));
    }

    /** Optional.map. */
    public <U> d_2<U> a(Function<? super T, ? extends U> mapper) {
        return new d_2<>(optional.map(mapper));
    }
}

// Stand-in for RxJava 2's BackpressureStrategy under its shrunk name: each constant hands on to the real io.reactivex.BackpressureStrategy of the same name.
package d.a;

import io.reactivex.BackpressureStrategy;

public enum a_2 {
    MISSING(BackpressureStrategy.MISSING),
    ERROR(BackpressureStrategy.ERROR),
    BUFFER(BackpressureStrategy.BUFFER),
    DROP(BackpressureStrategy.DROP),
    LATEST(BackpressureStrategy.LATEST);

    final BackpressureStrategy real;

    a_2(BackpressureStrategy real) {
        this.real = real;
    }
}

// Stand-in for ThreeTen's ZonedDateTime under its shrunk name i.e.a.U (not rebuilt): a date and
// time in a time zone, handed on to java.time.ZonedDateTime.
package i.e.a;

import java.time.ZonedDateTime;

public final class U {
    private final ZonedDateTime value;

    public U(ZonedDateTime value) {
        this.value = value;
    }

    public ZonedDateTime toZonedDateTime() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof U && value.equals(((U) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}

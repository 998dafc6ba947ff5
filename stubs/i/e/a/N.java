// Stand-in for ThreeTen's ZoneId under its shrunk name i.e.a.N (not rebuilt): a time zone, handed
// on to java.time.ZoneId.
package i.e.a;

import java.time.ZoneId;

public final class N {
    private final ZoneId value;

    public N(ZoneId value) {
        this.value = value;
    }

    public ZoneId toZoneId() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof N && value.equals(((N) o).value);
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

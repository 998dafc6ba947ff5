// Stand-in for Segment analytics' ValueMap under its shrunk name (analytics host, not rebuilt): a
// map of values; b_5 puts one and gives the map back.
package c.l.a;

import java.util.LinkedHashMap;

public class ea extends LinkedHashMap<String, Object> {
    public ea() {
    }

    /** putValue */
    public ea b_5(String key, Object value) {
        put(key, value);
        return this;
    }
}

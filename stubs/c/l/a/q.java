// Stand-in for Segment analytics' AnalyticsContext under its shrunk name (analytics host, not
// rebuilt): the context sent with every call; a() is its device part, under "device".
package c.l.a;

public class q extends ea {
    public q() {
    }

    /** device */
    public synchronized fa a() {
        Object device = get("device");
        if (!(device instanceof fa)) {
            device = new fa();
            put("device", device);
        }
        return (fa) device;
    }
}

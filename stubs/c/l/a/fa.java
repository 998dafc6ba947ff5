// Stand-in for Segment analytics' AnalyticsContext.Device under its shrunk name (analytics host,
// not rebuilt): the device part of the analytics context.
package c.l.a;

public class fa extends ea {
    public fa() {
    }
}

// Stand-in for Segment analytics' Properties under its shrunk name (analytics host, not rebuilt):
// the properties of a tracked event or screen.
package c.l.a;

public class V extends ea {
    public V() {
    }
}

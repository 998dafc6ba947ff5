// Stand-in for MPAndroidChart's chart component base under its shrunk name (the library is not served): holds whether the component (axis, legend) is enabled.
package c.g.a.a.c;

public class b_2 {

    private boolean enabled = true;

    /** setEnabled. */
    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

// Stand-in for ExoPlayer 1's DefaultAllocator under its shrunk name (media player host, not
// rebuilt): keeps the size of one allocation.
package c.h.a.a.e;

public final class g_2 {
    private final int individualAllocationSize;

    public g_2(int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }

    public int getIndividualAllocationSize() {
        return individualAllocationSize;
    }
}

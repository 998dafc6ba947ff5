// Stand-in for MPAndroidChart's BarDataSet under its shrunk name (the library is not served): holds its entries, label, colour and formatter.
package c.g.a.a.d;

import c.g.a.a.h.h_2;

import java.util.List;

public class b_2 implements g_2<c_2> {

    private final List<c_2> entries;
    private final String label;
    private Integer color;
    private h_2 formatter;

    public b_2(List<c_2> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public void d(int color) {
        this.color = color;
    }

    @Override
    public void a(h_2 formatter) {
        this.formatter = formatter;
    }

    public List<c_2> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public Integer getColor() {
        return color;
    }

    public h_2 getFormatter() {
        return formatter;
    }
}

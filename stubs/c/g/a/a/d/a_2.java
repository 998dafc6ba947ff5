// Stand-in for MPAndroidChart's BarData under its shrunk name (the library is not served): the x labels and the data sets of a bar chart.
package c.g.a.a.d;

import java.util.List;

public class a_2 {

    private final List<String> xValues;
    private final List<? extends g_2> dataSets;

    public a_2(List<String> xValues, List<? extends g_2> dataSets) {
        this.xValues = xValues;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xValues;
    }

    public List<? extends g_2> getDataSets() {
        return dataSets;
    }
}

// Stand-in for MPAndroidChart (not served here): the data of a pie chart (one set of slices).
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }
}

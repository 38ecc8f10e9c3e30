package com.quanetor.balancecheck.Calculator;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

/**
 * Pie data with two slices: v1 labelled desc1 and v2 labelled desc2, in a set labelled
 * "Investment" using JOYFUL_COLORS.
 */
public class SipChartData {
    private PieDataSet dataSet;
    private PieData data;
    private ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

    public SipChartData(float v1, String desc1, float v2, String desc2, String dateReference){
        entries.add(new PieEntry((float) (v1), desc1));
        entries.add(new PieEntry((float) (v2), desc2));

        dataSet = new PieDataSet(entries, "Investment");

        dataSet.setColors(ColorTemplate.JOYFUL_COLORS);

        data = new PieData(dataSet);
    }

    public PieData getData(){
        return data;
    }
}

package com.quanetor.balancecheck.Calculator;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

/**
 * Pie data with two slices, the investment and the earnings, each with its label, in a set
 * labelled "Investment" using JOYFUL_COLORS.
 */
public class SipChartData {
    private PieDataSet dataSet;
    private PieData data;
    private ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

    public SipChartData(float investment, String investmentLabel, float earnings, String earningsLabel, String dateReference){
        entries.add(new PieEntry(investment, investmentLabel));
        entries.add(new PieEntry(earnings, earningsLabel));

        dataSet = new PieDataSet(entries, "Investment");

        dataSet.setColors(ColorTemplate.JOYFUL_COLORS);

        data = new PieData(dataSet);
    }

    public PieData getData(){
        return data;
    }
}

// Stand-in for MPAndroidChart (not served here): a y axis of a chart (left or right). Its setters only style the drawing.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public void setDrawZeroLine(boolean enabled) {
    }
}

// Stand-in for MPAndroidChart (not served here): the chart's legend. Its setters only style the drawing.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        LINE
    }

    public void setForm(LegendForm form) {
    }
}

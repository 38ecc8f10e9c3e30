// Stand-in for MPAndroidChart (not served here): an axis of a chart. Its setters only style the drawing.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    /**
     * Ignored here; MPAndroidChart draws grid lines unless this is set false.
     */
    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }
}

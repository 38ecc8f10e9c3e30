// Stand-in for MPAndroidChart (not served here): a drawn part of a chart (description, legend, axis). Its setters only
// style the drawing, which this stand-in does not do.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {

    /**
     * Ignored here; in MPAndroidChart false hides the component.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }
}

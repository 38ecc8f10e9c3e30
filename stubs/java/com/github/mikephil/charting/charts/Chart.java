// Stand-in for MPAndroidChart (not served here): a chart view that keeps the data it is given and draws only a plain background
// (white unless the layout gives one), not the data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    private final Description description = new Description();
    private T data;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    public Description getDescription() {
        return description;
    }

    public void setData(T data) {
        // Only stored here; MPAndroidChart's setData also recalculates the chart's ranges from the
        // data.
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }
}

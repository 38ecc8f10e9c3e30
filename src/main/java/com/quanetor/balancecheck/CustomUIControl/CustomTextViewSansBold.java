/*
 * Text view that, once built by layout inflation, replaces its typeface with one created from a
 * font file in the app's assets.
 */
package com.quanetor.balancecheck.CustomUIControl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextViewSansBold extends AppCompatTextView {
    public CustomTextViewSansBold(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyFont();
    }

    public CustomTextViewSansBold(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyFont();
    }

    /**
     * Runs after the superclass has applied the XML attributes, so this font wins over any
     * typeface set there; nothing is cached between views.
     */
    private void applyFont() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/product_sans_bold.ttf"));
    }
}

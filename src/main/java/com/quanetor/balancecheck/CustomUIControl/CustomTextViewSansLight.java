/*
 * Text view that, when inflated from a layout, replaces its typeface with one built from a font
 * file in the app's assets.
 */
package com.quanetor.balancecheck.CustomUIControl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextViewSansLight extends AppCompatTextView {
    public CustomTextViewSansLight(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyFont();
    }

    public CustomTextViewSansLight(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyFont();
    }

    /**
     * Called after super() so any typeface from the XML attributes is overridden; a new Typeface
     * is created from the asset for every view.
     */
    private void applyFont() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/product_light.otf"));
    }
}

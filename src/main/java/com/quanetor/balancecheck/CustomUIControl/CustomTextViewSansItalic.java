/*
 * Text view that sets its typeface from a font file in the app's assets as the last step of each
 * of its two inflation constructors.
 */
package com.quanetor.balancecheck.CustomUIControl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextViewSansItalic extends AppCompatTextView {
    public CustomTextViewSansItalic(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyFont();

    }

    public CustomTextViewSansItalic(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyFont();
    }

    /**
     * Runs after the superclass has handled the XML attributes, so this font replaces any typeface
     * set there; each view loads the asset itself.
     */
    private void applyFont() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/product_sans_italic.ttf"));
    }
}

/*
 * Text view that swaps in a typeface built from a font file in the app's assets right after either
 * inflation constructor runs.
 */
package com.quanetor.balancecheck.CustomUIControl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextViewSansItali extends AppCompatTextView {
    public CustomTextViewSansItali(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyFont();
    }

    public CustomTextViewSansItali(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyFont();
    }

    /**
     * Called after super() so it overrides any typeface from XML attributes; every instance
     * creates a fresh Typeface from the asset path.
     */
    private void applyFont() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/product_san_itali.ttf"));
    }
}

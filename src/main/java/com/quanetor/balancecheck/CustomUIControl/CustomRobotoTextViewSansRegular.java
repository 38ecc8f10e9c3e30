/*
 * Text view that replaces its typeface with a font built from a file in the app's assets, in both
 * constructors that layout inflation calls; there is no Context-only constructor.
 */
package com.quanetor.balancecheck.CustomUIControl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomRobotoTextViewSansRegular extends AppCompatTextView {
    public CustomRobotoTextViewSansRegular(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyFont();
    }

    public CustomRobotoTextViewSansRegular(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyFont();
    }

    /**
     * Called after super() so this font overrides any typeface the XML attributes applied; each
     * view builds its own Typeface from the asset.
     */
    private void applyFont() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/product_sans_regular.ttf"));
    }
}

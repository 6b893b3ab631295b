/*
 * TextView that applies a custom font and capitalization from XML attributes, reapplies the font
 * after a text appearance is set, and accepts a typeface by name.
 */
package alrirel.android.libs.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import alrirel.android.libs.ui.CapitalizeViewApplicator;
import alrirel.android.libs.ui.CustomFontApplicator;

/**
 * Applies the custom font and capitalization from attributes.
 */
public class TextView extends android.widget.TextView {


    /**
     * Neither the font nor the capitalization is applied here, because no attribute set is
     * available.
     */
    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Font is applied before capitalization, both from the same attributes.
        CustomFontApplicator.apply(this, attrs);
        CapitalizeViewApplicator.apply(this, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFontApplicator.apply(this, attrs);
        CapitalizeViewApplicator.apply(this, attrs);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // The appearance is set first and the custom font after it, so the font from the resource
        // id is the one that stays.
        super.setTextAppearance(context, resId);
        CustomFontApplicator.apply(this, resId);
    }

    /**
     * The name is handed to CustomFontApplicator together with this view's context.
     */
    public void setTypeface (String typefaceName) {
        CustomFontApplicator.setTypeFace(getContext(), this, typefaceName);
    }

}

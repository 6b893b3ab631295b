/*
 * RadioButton that applies a custom font from XML attributes or from a text appearance, and can be
 * given a typeface by name through CustomFontApplicator.
 */
package alrirel.android.libs.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import alrirel.android.libs.ui.CustomFontApplicator;

public class RadioButton  extends android.widget.RadioButton {

    public RadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFontApplicator.apply(this, attrs);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontApplicator.apply(this, attrs);
    }

    /**
     * This constructor has no attribute set, so no font is applied until setTextAppearance or
     * setTypeface is called.
     */
    public RadioButton(Context context) {
        super(context);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // Calling super first lets the custom font applied afterwards override any typeface in the
        // appearance resource.
        super.setTextAppearance(context, resId);
        CustomFontApplicator.apply(this, resId);
    }

    public void setTypeface (String typefaceName) {
        CustomFontApplicator.setTypeFace(getContext(), this, typefaceName);
    }

}

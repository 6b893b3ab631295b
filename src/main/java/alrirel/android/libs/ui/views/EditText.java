/*
 * EditText that applies a custom font and capitalization from XML attributes, and reapplies the
 * font whenever a text appearance is set.
 */
package alrirel.android.libs.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import alrirel.android.libs.ui.CapitalizeViewApplicator;
import alrirel.android.libs.ui.CustomFontApplicator;

public class EditText extends android.widget.EditText {
    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFontApplicator.apply(this, attrs);
        // Capitalization is read from the same attribute set as the font, just after it.
        CapitalizeViewApplicator.apply(this, attrs);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontApplicator.apply(this, attrs);
        CapitalizeViewApplicator.apply(this, attrs);
    }

    /**
     * With no attributes, neither the font nor the capitalization step runs here.
     */
    public EditText(Context context) {
        super(context);
    }

    @Override
    public void setTextAppearance (Context context, int resid)
    {
        // The appearance is applied before the font, so a typeface from the appearance does not
        // end up replacing the custom one.
        super.setTextAppearance(context, resid);
        CustomFontApplicator.apply(this, resid);
    }

}

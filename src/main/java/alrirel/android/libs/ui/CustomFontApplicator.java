/*
 * Loads a typeface from the app's assets and applies it to a TextView. The asset path is the
 * customFont value of the Text styleable, read either from layout attributes or from a style
 * resource.
 */
package alrirel.android.libs.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import alrirel.android.libs.R;

/**
 * Applies a custom font to views
 *
 */
public class CustomFontApplicator {

	private static int[] TEXT_STYLEABLE = R.styleable.Text;
	
	public static void apply(TextView textView, AttributeSet attrs) {
	 	Context context = textView.getContext();
	    TypedArray a = context.obtainStyledAttributes(attrs, TEXT_STYLEABLE, 0, 0);
	 
	    apply(context, a, textView);

	  }
	
	public static void apply(TextView textView, int style) {
		Context context = textView.getContext();
	    TypedArray a = context.obtainStyledAttributes(style, TEXT_STYLEABLE);
	 
	    apply(context, a, textView);

	  }
	

	private static void apply(Context context, TypedArray a, TextView textView) {
		// This is null when the attribute is absent, and setTypeFace then leaves the view
		// unchanged.
		String fontName = a.getString(R.styleable.Text_customFont);
	  	 setTypeFace(context, textView, fontName);
	  	 a.recycle();
	}

	public static void setTypeFace(Context context, TextView textView, String fontName)
	{
		if(fontName != null){
	    	Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), fontName);
	    	// Passing the current typeface's style keeps bold or italic on the new typeface.
	    	if(textView.getTypeface() != null){
	    	    textView.setTypeface(myTypeface, textView.getTypeface().getStyle());
	    	}else{
	    	    textView.setTypeface(myTypeface);
	    	}
	     }
	}
	
	
}

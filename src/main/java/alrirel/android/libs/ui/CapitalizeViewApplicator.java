/*
 * Upper-cases a TextView's current text, either when its layout attributes set the uppercase flag
 * of the Text styleable or directly through set.
 */
package alrirel.android.libs.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import alrirel.android.libs.R;

/**
 * Applies capitalized styling to a view
 *
 */
public class CapitalizeViewApplicator {

	private static int[] TEXT_STYLEABLE = R.styleable.Text;
	
	public static void apply(TextView view, AttributeSet attrs) {
	 	
		Context context = view.getContext();
	    TypedArray a = context.obtainStyledAttributes(attrs, TEXT_STYLEABLE, 0, 0);	 
	    apply(a, view);

	  }
	

	private static void apply(TypedArray a, TextView view) {
		boolean capitalize = a.getBoolean(R.styleable.Text_uppercase, false);
	  	 if(capitalize){
	  		set(view); 
	  	 }
	  	 
	  	 // Gives the obtained TypedArray back to the system whether or not the flag was set.
	  	 a.recycle();
	}

	public static void set(TextView view)
	{
		CharSequence text =  view.getText();
		// Only the text present now is changed, using the default locale; text set later stays as
		// given.
		if(text != null)
			view.setText(text.toString().toUpperCase());
	}
	
	
}

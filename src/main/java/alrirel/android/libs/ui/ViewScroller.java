/*
 * Smoothly scrolls a ScrollView so a descendant's top plus an offset reaches the top of the
 * visible area. The default offset of -20 leaves 20 pixels above the view.
 */
package alrirel.android.libs.ui;

import android.view.View;
import android.widget.ScrollView;

public class ViewScroller {

	
	public void scrollTo(final View target, final ScrollView scrollView, final int yOffset)
	{
		int top = getTopPosition(target, scrollView);
		scrollView.smoothScrollTo(0, top + yOffset);
	}
	
	public void scrollTo(final View target, final ScrollView scrollView)
	{
		scrollTo(target, scrollView, -20);
	}
	
	/**
	 * Sums getTop up the parent chain until it reaches parent; for example, tops of 30 and 100
	 * give 130.
	 */
	private static int getTopPosition(View child,View parent) {
		

		if (child.getParent() == parent) {
			return  child.getTop();
		} else {
			if (child.getParent() instanceof View) {
				return  child.getTop() +getTopPosition((View) child.getParent(), parent);
			}
			else
				return  child.getTop();
		}

	}

}

/*
 * Keeps a pool of views inflated ahead of time, keyed by layout ID. inflate hands out a pooled
 * view when one exists and otherwise inflates on the calling thread. Either way, it then starts a
 * thread that inflates one more view of that layout into the pool. Every pool access is
 * synchronized on the instance.
 */
package alrirel.android.libs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

public class PrefetchInflater {

	
	Context context;
	ArrayList<CachedItem> poolItems;
	LayoutInflater inflater;
	
	
	public PrefetchInflater(Context context)
	{
		this.context = context;
		poolItems = new ArrayList<CachedItem>();
		inflater = LayoutInflater.from(context);
	}
	
	
	public synchronized void add(final int layout)
	{
		View view = inflater.inflate(layout, null);
		
		poolItems.add(new CachedItem(view, layout));
	}
	
	public synchronized void dispose()
	{
		poolItems.clear();
	}
	
	public synchronized View inflate(final int layout)
	{
		CachedItem item = null;
		for(CachedItem i : poolItems)
		{
			// There is no break, so the last matching entry is the one taken.
			if(i.layout == layout)
			{
				item = i;
			}
		}
		
		View view = null;
		if(item != null)
		{
			view = item.view;
			poolItems.remove(item);
		}
		else
		{
			view = inflater.inflate(layout, null);
		}
		
		// refill the pool for this layout in the background
		new Thread()
		{
			public void run() 
			{
				try
				{
					add(layout);
				}
				catch(Exception e)
				{
					
				}
			};
		}.start();
		
		return view;
	}
	
	
	public class CachedItem
	{
		View view;
		int layout;
		public CachedItem(View view, int layout)
		{
			this.view = view;
			this.layout = layout;
		}
	}
	
}

/*
 * Backs a list of store rows with an internal list of store items, showing each item's title in a
 * row inflated from the store row layout. Rows passed back for reuse are refilled through the
 * holder stored in their tag, so the title view is looked up only once per row.
 */
package alrirel.android.rocket.ui.shared.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.R;

public class StoreAdapter extends BaseAdapter {
	
	private List<StoreItem> dtos = new ArrayList<StoreItem>();
	
	/**
	 * The adapter keeps its own copy of the items, so later changes to the caller's list are not
	 * shown until this is called again.
	 */
	public void setItems(List<StoreItem> items) {
		dtos.clear();
		dtos.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return dtos.size();
	}
	@Override
	public StoreItem getItem(int position) {
    	return dtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are one-based, so the first row has id 1.
		return position + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
	 	ViewHolder holder;
		
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			convertView = layoutInflater.inflate(R.layout.store_list_row, null);

			holder = new ViewHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.title_view);
			convertView.setTag(holder);
		}

		StoreItem item = getItem(position);
		// The holder comes from the tag for both new and reused rows, which is why it is set on
		// the view before this line.
		holder = (ViewHolder) convertView.getTag();
		holder.titleView.setText(item.getTitle());
		
		return convertView;
	}
	
	private static class ViewHolder {
		private TextView titleView;
	}
	
	
	
}

/*
 * Lists the screen timeout choices fetched once from ScreenTimeoutDtoQuery when the adapter is
 * built. Each choice's display name is shown in the shared list_row layout, with recycled rows.
 */
package alrirel.android.rocket.ui.profile.screentimeoutpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import alrirel.android.rocket.R;

public class ScreenTimeoutAdapter extends BaseAdapter {
	private List<ScreenTimeoutDto> dtos;

	public ScreenTimeoutAdapter() {
		dtos = new ScreenTimeoutDtoQuery().fetch();
	}

	@Override
	public int getCount() {
		return dtos.size();
	}

	@Override
	public ScreenTimeoutDto getItem(int position) {
		return dtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the position plus one, so the first row has id 1; they carry nothing about the
		// timeout itself.
		return position + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, null);
			ViewHolder holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.text_view);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The text is set on every call, so a recycled row shows the name for its new position.
		holder.textView.setText(getItem(position).getDisplayName());
		return convertView;
	}

	private static class ViewHolder {
		private TextView textView;
	}
}

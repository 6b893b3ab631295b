/*
 * Backs the repeat-day list by loading one RepeatDayDto per weekday, each pre-checked if its day
 * is in the given set. Each row is drawn as text with a checkbox, and the adapter later reports
 * which days are checked. The picker toggles the DTOs in place, so getCheckedValues reflects every
 * tap made since construction.
 */
package alrirel.android.rocket.ui.profile.repeatdaypicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import alrirel.android.rocket.R;

public class RepeatDayAdapter extends BaseAdapter {
	private List<RepeatDayDto> dtos;

	public RepeatDayAdapter(Set<Integer> checkedDays){
		RepeatDayDtoQuery query = new RepeatDayDtoQuery();
		dtos = query.fetch(checkedDays);
	}
	
	@Override
	public int getCount() {
		return dtos.size();
	}

	@Override
	public RepeatDayDto getItem(int position) {
		return dtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// fetch returns the rows in day order 1 to 7, so position 0 gets id 1 and each id equals
		// that row's day number.
		return position + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and given a ViewHolder, while a recycled row reuses its
		// stored views. Both kinds then get this position's text and check state.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_row_checkbox, null);
			ViewHolder holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.text_view);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox_view);

			convertView.setTag(holder);
		}

		RepeatDayDto dto = getItem(position);

		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.textView.setText(dto.getDisplayName());
		holder.checkBox.setChecked(dto.isChecked());
		return convertView;
	}
	
	public Set<Integer> getCheckedValues(){
		// A new set is built on each call. For example, with Monday and Wednesday checked the
		// result is {2, 4}.
		Set<Integer> values = new HashSet<Integer>();
		
		for (RepeatDayDto dto : dtos) {
			if (dto.isChecked()) {
				values.add(dto.getDay());
			}
		}
		
		return values;
	}

	private static class ViewHolder {
		private TextView textView;
		private CheckBox checkBox;
	}

}

/*
 * Lets the user tick repeat days in a dialog and sends out the result. show builds a fresh
 * RepeatDayAdapter from the days passed in, so ticks from an earlier dialog are never carried
 * over. A row tap flips the tapped DTO and redraws the list. Done sends the checked day numbers to
 * every listener registered through addListener and then dismisses, while cancel dismisses and
 * drops the ticks. Listeners stay registered across calls of show until removeListener takes them
 * out.
 */
package alrirel.android.rocket.ui.profile.repeatdaypicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

import alrirel.android.libs.service.utility.Listeners;
import alrirel.android.rocket.R;

public class RepeatDayPicker {
	private Activity activity;
	private Listeners<RepeatDayPickerListener> listeners;

	public RepeatDayPicker(Activity activity) {
		this.activity = activity;
		listeners = new Listeners<RepeatDayPicker.RepeatDayPickerListener>();
	}

	public void addListener(RepeatDayPickerListener listener) {
		listeners.addStrongly(listener);
	}

	public void removeListener(RepeatDayPickerListener listener) {
		listeners.remove(listener);
	}

	/**
	 * checkedDays is only read, when the adapter is built, so taps never change the caller's set.
	 */
	public void show(Set<Integer> checkedDays) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		ViewGroup dialogView = (ViewGroup) activity.getLayoutInflater()
				.inflate(R.layout.dialog, null);
		TextView titleView = (TextView) dialogView
				.findViewById(R.id.title_view);	
		ListView listView = (ListView) activity.getLayoutInflater().inflate(
				R.layout.dialog_list_view, dialogView, false);		
		View cancelView = dialogView.findViewById(R.id.cancel_view);
		View doneView = dialogView.findViewById(R.id.done_view);
		
		ViewGroup dialogLayout = (ViewGroup) dialogView
				.findViewById(R.id.dialog_content);
		dialogLayout.addView(listView);

		titleView.setText(R.string.repeat_day_picker_title);
		

		final RepeatDayAdapter adapter = new RepeatDayAdapter(checkedDays);
		listView.setAdapter(adapter);

		builder.setView(dialogView);
		final Dialog dialog = builder.create();

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RepeatDayDto dto = adapter.getItem(position);
				// This toggles the DTO, not the checkbox. notifyDataSetChanged then makes getView
				// redraw the rows from the DTOs, which also keeps recycled rows correct.
				dto.setChecked(!dto.isChecked());
				
				adapter.notifyDataSetChanged();
			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		doneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (RepeatDayPickerListener listener : listeners.get()) {
					// getCheckedValues runs once per listener, so each listener receives its own
					// set.
					listener.onSelectedDays(adapter.getCheckedValues());
				}
				
				dialog.dismiss();
			}			
		});
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();

	}

	public interface RepeatDayPickerListener {
		void onSelectedDays(Set<Integer> days);
	}

}

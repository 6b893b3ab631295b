/*
 * Shows a list dialog of screen timeout choices and sends out the one the user taps. show inflates
 * the shared dialog layout, puts a list fed by a ScreenTimeoutAdapter into its content area, and
 * hides done and divider because one tap decides. A tap dismisses the dialog and then passes the
 * chosen milliseconds to every listener added through addListener, while cancel only dismisses.
 * Listeners stay registered across calls of show until removeListener takes them out.
 */
package alrirel.android.rocket.ui.profile.screentimeoutpicker;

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

import alrirel.android.libs.service.utility.Listeners;
import alrirel.android.rocket.R;

public class ScreenTimeoutPicker {
	private Activity activity;
	private Listeners<ScreenTimeoutPickerListener> listeners;
	
	
	public ScreenTimeoutPicker(Activity activity){
		this.activity = activity;
		this.listeners = new Listeners<ScreenTimeoutPicker.ScreenTimeoutPickerListener>();
	}
	
	public void addListener(ScreenTimeoutPickerListener listener){
		listeners.addStrongly(listener);
	}
	
	public void removeListener(ScreenTimeoutPickerListener listener) {
		listeners.remove(listener);
	}
	
	public void show(){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		ViewGroup dialogView = (ViewGroup)activity.getLayoutInflater().inflate(R.layout.dialog, null);
		TextView titleView = (TextView)dialogView.findViewById(R.id.title_view);
		View doneView = dialogView.findViewById(R.id.done_view);
		View dividerView = dialogView.findViewById(R.id.divider_view);
		// The list is not attached here, because its parent only supplies layout params and the
		// list is added to dialog_content below.
		ListView listView = (ListView)activity.getLayoutInflater().inflate(R.layout.dialog_list_view, dialogView, false);
		ViewGroup dialogLayout = (ViewGroup)dialogView.findViewById(R.id.dialog_content);
		dialogLayout.addView(listView);
		
		doneView.setVisibility(View.GONE);
		dividerView.setVisibility(View.GONE);
		
		titleView.setText(R.string.screen_timeout_picker_title);

		final ScreenTimeoutAdapter adapter = new ScreenTimeoutAdapter();
		listView.setAdapter(adapter);
		
		builder.setView(dialogView);
		final Dialog dialog = builder.create();
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ScreenTimeoutDto selectedDto = adapter.getItem(position);	
				
				// The dialog is dismissed first, so listeners run after it has closed, and each
				// listener gets the same value.
				dialog.dismiss();
				
				for(ScreenTimeoutPickerListener listener : listeners.get()){
					listener.onSelected(selectedDto.getMilliSeconds());
				}
			}
		});
		
		dialogView.findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}						
		});
		
		// This must come before show, because window features cannot be requested after the
		// dialog's content has been set up.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();		
	}
	
	public interface ScreenTimeoutPickerListener{
		void onSelected(int milliSeconds);
	}
	

}

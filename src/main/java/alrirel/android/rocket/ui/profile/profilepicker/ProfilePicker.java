/*
 * Shows a list dialog of profiles and reports the one the user taps. show inflates the shared
 * dialog layout, puts a list fed by a ProfileAdapter into its content area, and hides the done
 * button and divider because a tap alone completes the choice. A row tap dismisses the dialog and
 * then hands that row's ProfileDto to the listener passed to show, while the cancel view only
 * dismisses. The listener is not stored, so each call of show works with its own listener.
 */
package alrirel.android.rocket.ui.profile.profilepicker;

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

import alrirel.android.rocket.R;

public class ProfilePicker {
	private Activity activity;
	
	
	public ProfilePicker(Activity activity){
		this.activity = activity;

	}
	
	/**
	 * Builds and shows a single-choice dialog listing profiles; the listener receives the tapped
	 * profile and nothing is sent on cancel. Returns the dialog, so a caller can follow its dismissal.
	 */
	public Dialog show(final ProfilePickerListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		ViewGroup dialogView = (ViewGroup)activity.getLayoutInflater().inflate(R.layout.dialog, null);
		TextView titleView = (TextView)dialogView.findViewById(R.id.title_view);
		View doneView = dialogView.findViewById(R.id.done_view);
		View dividerView = dialogView.findViewById(R.id.divider_view);
		// The dialog view is passed only to supply layout params, with attach set to false,
		// because the list must go into the dialog_content container instead.
		ListView listView = (ListView)activity.getLayoutInflater().inflate(R.layout.dialog_list_view, dialogView, false);
		ViewGroup dialogLayout = (ViewGroup)dialogView.findViewById(R.id.dialog_content);
		dialogLayout.addView(listView);
			
		doneView.setVisibility(View.GONE);
		dividerView.setVisibility(View.GONE);
		
		titleView.setText(activity.getString(R.string.Profile));

		final ProfileAdapter adapter = new ProfileAdapter();
		listView.setAdapter(adapter);
		
		builder.setView(dialogView);
		final Dialog dialog = builder.create();
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProfileDto profile = adapter.getItem(position);	
				
				// The dialog closes before the listener runs, so the listener sees it already
				// dismissed.
				dialog.dismiss();
				listener.onSelectProfile(profile);
			}
		});
		
		dialogView.findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}						
		});
		
		// This is requested before show, because window features cannot be requested once the
		// dialog's content is installed.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();		
		return dialog;
	}
	
	public interface ProfilePickerListener{
		void onSelectProfile(ProfileDto profile);
	}
	

}

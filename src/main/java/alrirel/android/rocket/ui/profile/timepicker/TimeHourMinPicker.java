/*
 * Shows a modal dialog with a time picker inside the shared dialog layout, and passes the chosen
 * hour and minute to registered listeners when the done button is pressed. Callers register
 * listeners with addListener and then call show. show inflates the layout, seeds the picker with
 * the given time, wires the done and cancel buttons and displays the dialog. Cancel only
 * dismisses, so listeners are told nothing.
 */
package alrirel.android.rocket.ui.profile.timepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.TimePicker;

import alrirel.android.libs.service.utility.Listeners;
import alrirel.android.rocket.R;

public class TimeHourMinPicker {

    /**
     * Filled through addStrongly, and removeListener takes an entry out; the set is shared by
     * every dialog that show opens from this instance.
     */
    private Listeners<TimePickerListener> listeners;
    private Activity activity;

    public TimeHourMinPicker(Activity activity) {
        this.activity = activity;
        listeners = new Listeners<TimePickerListener>();
    }

    public void addListener(TimePickerListener listener) {
        this.listeners.addStrongly(listener);
    }

    public void removeListener(TimePickerListener listener) {
        this.listeners.remove(listener);
    }

    public void show(String title, int hour, int minute) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final ViewGroup dialogView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.dialog, null);
        final TextView title_view = (TextView) dialogView.findViewById(R.id.title_view);

        final View doneBtnView = dialogView.findViewById(R.id.done_view);
        final View cancelBtnView = dialogView.findViewById(R.id.cancel_view);

        // Inflating with dialogView as parent but attachToRoot false gives the picker layout
        // params from that parent without attaching it, so it can be added to the content area
        // below instead.
        final TimePicker timeView = (TimePicker) activity.getLayoutInflater().inflate(R.layout.dialog_time_view, dialogView, false);
        timeView.setCurrentHour(hour);
        timeView.setCurrentMinute(minute);

        ViewGroup dialogContentView = (ViewGroup) dialogView.findViewById(R.id.dialog_content);
        dialogContentView.addView(timeView);
        title_view.setText(title);

        builder.setView(dialogView);
        final Dialog dialog = builder.create();

        doneBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each listener receives the picker values as read at click time; if no listeners
                // are registered, the dialog is still dismissed.
                for (TimePickerListener listener : TimeHourMinPicker.this.listeners.get()) {
                    // commit any value still being typed into the picker
                    timeView.clearFocus();
                    listener.onTimeSelected(timeView.getCurrentHour(), timeView.getCurrentMinute());
                }
                dialog.dismiss();
            }
        });

        cancelBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // requestWindowFeature has to be called before the dialog's content is set, which happens
        // on show, so this line must stay ahead of show; it drops the platform title because the
        // layout has its own title view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    public interface TimePickerListener {
        public void onTimeSelected(int selectedHour, int selectedMinute);
    }
}

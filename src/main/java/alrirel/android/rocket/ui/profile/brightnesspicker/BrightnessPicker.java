/*
 * Shows a dialog with a seek bar and an automatic checkbox for choosing screen brightness, and
 * reports both values to every registered listener when done is pressed. show takes the starting
 * brightness and automatic flag. It sets the bar's range from the maximum given by the Brightness
 * singleton and keeps a number label in step with the bar as it moves. Listeners persist across
 * calls to show. Done closes the dialog and passes the bar's progress and the checkbox state,
 * while cancel closes it without notifying anyone.
 */
package alrirel.android.rocket.ui.profile.brightnesspicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import alrirel.android.libs.service.utility.Listeners;
import alrirel.android.rocket.R;
import alrirel.android.rocket.brightness.Brightness;

public class BrightnessPicker {


    private Activity activity;
    /**
     * Shared by every dialog this picker shows, so a listener added once hears every later done
     * press.
     */
    private Listeners<BrightnessPickerListener> listeners;

    public BrightnessPicker(Activity activity) {
        this.activity = activity;
        listeners = new Listeners<BrightnessPickerListener>();
    }

    public void addListener(BrightnessPickerListener listener) {
        listeners.addStrongly(listener);
    }

    public void removeListener(BrightnessPickerListener listener) {
        listeners.remove(listener);
    }

    public void show(int brightness, boolean isAutomatic) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflated with no parent; builder.setView attaches it once the dialog is built.
        ViewGroup container = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.dialog, null);

        TextView titleView = (TextView) container.findViewById(R.id.title_view);
        final View doneView = container.findViewById(R.id.done_view);

        // inflate the custom content from its layout resource
        final View customView = activity.getLayoutInflater().inflate(R.layout.dialog_brightness, container, false);

        final SeekBar seekBar = (SeekBar) customView.findViewById(R.id.seekbar_view);
        final CheckBox isAutomaticCheckBox = (CheckBox) customView.findViewById(R.id.checkbox_view);
        final TextView percentView = (TextView) customView.findViewById(R.id.percent_view);


        ViewGroup dialogContent = (ViewGroup) container.findViewById(R.id.dialog_content);
        dialogContent.addView(customView);



        // initialise seekbar position from the given brightness

        Brightness brightnessConfig = Brightness.getInstance();

        // The maximum must be set before the progress, since SeekBar clamps progress to its
        // current max. For example, with the default max of 100, a brightness of 200 set first
        // would be stored as 100.
        seekBar.setMax(brightnessConfig.getMax());
        seekBar.setProgress(brightness);
        // Reads back the progress rather than using the argument, so the label shows the value the
        // bar actually holds after clamping; it is the raw number, not scaled to the maximum.
        percentView.setText("" + seekBar.getProgress());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Fires for both user drags and programmatic changes; i is the new progress value.
                percentView.setText("" + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // initialise checkbox value from the given automatic flag
        isAutomaticCheckBox.setChecked(isAutomatic);


        titleView.setText(R.string.brightness_picker_title);

        builder.setView(container);
        final Dialog dialog = builder.create();



        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Both values are read from the views at the moment done is pressed, so any
                // changes made while the dialog was open are what listeners receive.
                int brightness = seekBar.getProgress();
                final boolean isChecked = isAutomaticCheckBox.isChecked();

                for (BrightnessPickerListener listener : listeners.get()) {
                    listener.onSelected(brightness, isChecked);
                }
            }
        });

        container.findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // Has to precede show(), because window features must be requested before the dialog's
        // content is set up.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }


    /**
     * brightness is the seek bar progress, from zero up to the configured maximum, and isAutomatic
     * is the checkbox state.
     */
    public interface BrightnessPickerListener {
        void onSelected(int brightness, boolean isAutomatic);
    }

}

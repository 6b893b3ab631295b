/*
 * Shows a list dialog of battery level percentages and reports the tapped level to every
 * registered listener. Listeners are kept on the picker rather than on one dialog, so listeners
 * added once are notified on each later show. Each call to show inflates the shared dialog layout,
 * hides its done button and divider, and fills the content area with a list view backed by a
 * BatteryLevelPercentAdapter. Tapping a row closes the dialog and forwards that row's level, while
 * cancel only closes it.
 */
package alrirel.android.rocket.ui.profile.batterylevelpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import alrirel.android.libs.service.utility.Listeners;
import alrirel.android.rocket.R;

public class BatteryLevelPercentPicker
{
    private Activity activity;
    /**
     * Shared by every dialog this picker shows; it is filled through addListener and read on each
     * item tap.
     */
    private Listeners<BatteryLevelPickerListener> listeners;

    public BatteryLevelPercentPicker(Activity activity)
    {
        this.activity = activity;

        listeners = new Listeners<BatteryLevelPickerListener>();
    }

    public void addListener(BatteryLevelPickerListener listener)
    {
        listeners.addStrongly(listener);
    }

    public void removeListener(BatteryLevelPickerListener listener)
    {
        listeners.remove(listener);
    }

    public void show()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflated with no parent because the dialog does not exist yet; builder.setView attaches
        // it later.
        ViewGroup container = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.dialog, null);

        TextView titleView = (TextView) container.findViewById(R.id.title_view);
        View doneView = container.findViewById(R.id.done_view);
        View dividerView = container.findViewById(R.id.divider_view);

        // Passing container with attach set to false applies its layout params without attaching;
        // addView on the content area does the attaching.
        ListView listView = (ListView) activity.getLayoutInflater().inflate(R.layout.dialog_list_view, container, false);
        ViewGroup dialogContent = (ViewGroup) container.findViewById(R.id.dialog_content);
        dialogContent.addView(listView);

        // A tap on a row is the selection itself, so the confirm button and its divider are
        // hidden.
        doneView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        titleView.setText(R.string.edit_schedules_batteryloss);

        final BatteryLevelPercentAdapter adapter = new BatteryLevelPercentAdapter();
        listView.setAdapter(adapter);


        builder.setView(container);
        // Created before the click handlers are set so that both can capture it and dismiss it.
        final Dialog dialog = builder.create();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                BatteryLevelPercentDto selected = adapter.getItem(position);
                // The dialog closes first, then each listener receives the level of the tapped
                // row.
                dialog.dismiss();

                for(BatteryLevelPickerListener listener : listeners.get())
                {
                    listener.onSelectedLevel(selected.getLevel());
                }
            }
        });


        container.findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        // Has to run before show(), because window features must be requested before the dialog's
        // content is set up.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.show();
    }

    /**
     * Callback for a chosen row; the int is the selected row's getLevel value.
     */
    public interface BatteryLevelPickerListener
    {
        void onSelectedLevel(int batteryLevel);
    }

}

/*
 * Shows a list dialog of caller-supplied BatteryModeOption entries under a caller-given title and
 * notifies every registered listener of the one tapped. Listeners are held on the picker, so the
 * same picker can be shown again with a different title and option list. Each call to show
 * inflates the shared dialog layout, hides done and the divider, and backs the list with a
 * BatteryModeOptionsAdapter over the given options. A tap closes the dialog and then passes on the
 * selected option, while cancel only closes it.
 */
package alrirel.android.rocket.ui.profile.optionspicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import alrirel.android.libs.service.utility.Listeners;
import alrirel.android.rocket.R;

public class BatteryModeOptionsPicker
{
    private Activity activity;
    /**
     * Shared by every dialog this picker shows; it is read on each item tap.
     */
    private Listeners<BatteryModeOptionsPickerListener> listeners;

    public BatteryModeOptionsPicker(Activity activity)
    {
        this.activity = activity;

        listeners = new Listeners<>();
    }

    public void addListener(BatteryModeOptionsPickerListener listener)
    {
        listeners.addStrongly(listener);
    }

    public void removeListener(BatteryModeOptionsPickerListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * title is a plain string rather than a resource id; options goes straight to the adapter that
     * supplies the rows.
     */
    public void show(String title, List<BatteryModeOption> options)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ViewGroup container = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.dialog, null);

        TextView titleView = (TextView) container.findViewById(R.id.title_view);
        View doneView = container.findViewById(R.id.done_view);
        View dividerView = container.findViewById(R.id.divider_view);

        // Passing container with attach set to false applies its layout params; addView on the
        // content area does the attaching.
        ListView listView = (ListView) activity.getLayoutInflater().inflate(R.layout.dialog_list_view, container, false);
        ViewGroup dialogContent = (ViewGroup) container.findViewById(R.id.dialog_content);
        dialogContent.addView(listView);

        doneView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        titleView.setText(title);

        final BatteryModeOptionsAdapter adapter = new BatteryModeOptionsAdapter(options);
        listView.setAdapter(adapter);

        builder.setView(container);
        // Created before the click handlers are set so that the lambda and the cancel handler can
        // both dismiss it.
        final Dialog dialog = builder.create();

        // The dialog closes first, then every listener receives the option at the tapped position.
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            BatteryModeOption selected = adapter.getItem(position);
            dialog.dismiss();

            for (BatteryModeOptionsPickerListener listener : listeners.get())
            {
                listener.onSelected(selected);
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

        // Has to precede show(), because window features must be requested before the dialog's
        // content is set up.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.show();
    }

    /**
     * Receives the BatteryModeOption object the adapter returns for the tapped row.
     */
    public interface BatteryModeOptionsPickerListener
    {
        void onSelected(BatteryModeOption batteryModeOption);
    }
}

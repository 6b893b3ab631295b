/*
 * Shows a dialog with a grid of the icons the repository returns and hands the tapped icon to the
 * listener passed to show. There is no listener registry: each call to show takes its own
 * listener, and the item click handler captures it. The shared dialog layout is reused with its
 * done button and divider hidden, since a tap both selects and closes. Cancel closes the dialog
 * without calling the listener.
 */
package alrirel.android.rocket.ui.profile.iconpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import alrirel.android.rocket.R;
import alrirel.android.rocket.profile.icon.ProfileIcon;

public class ProfileIconPicker
{


    private Activity activity;


    public ProfileIconPicker(Activity activity)
    {
        this.activity = activity;
    }

    public void show(final ProfileIconPickerListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflated with no parent because the dialog does not exist yet; builder.setView attaches
        // it.
        ViewGroup container = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.dialog, null);

        TextView titleView = (TextView) container.findViewById(R.id.title_view);
        View doneView = container.findViewById(R.id.done_view);
        View dividerView = container.findViewById(R.id.divider_view);

        // Inflated against container only to get layout params; addView on the content area
        // attaches it.
        GridView gridView = (GridView) activity.getLayoutInflater().inflate(R.layout.dialog_profileiconpicker, container, false);
        ViewGroup dialogContent = (ViewGroup) container.findViewById(R.id.dialog_content);
        dialogContent.addView(gridView);

        doneView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        titleView.setText(R.string.profileicon_picker_title);

        final ProfileIconAdapter adapter = new ProfileIconAdapter();
        gridView.setAdapter(adapter);

        builder.setView(container);
        // Created before the click handlers are set so that both can capture it.
        final Dialog dialog = builder.create();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                ProfileIcon icon = adapter.getItem(i);
                // Here the listener is called before the dialog is dismissed.
                listener.onIconSelected(icon);
                dialog.dismiss();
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
     * Receives the ProfileIcon object from the adapter at the tapped position.
     */
    public interface ProfileIconPickerListener
    {
        void onIconSelected(ProfileIcon icon);
    }
}

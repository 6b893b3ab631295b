/*
 * Shows a dialog that lists every installed app with a checkbox, prechecked from the given
 * whitelist settings, and hands the checked apps to registered listeners when done is pressed.
 * show builds the DTOs through WhitelistDtoQuery, binds them to a WhitelistAdapter and lets row
 * taps flip each DTO's flag in place. Cancel dismisses without notifying anyone, so the edits are
 * dropped, because the DTO list lives only as long as one show call.
 */
package alrirel.android.rocket.ui.profile.whitelistpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collection;
import java.util.List;

import alrirel.android.libs.service.utility.Listeners;
import alrirel.android.rocket.R;
import alrirel.android.rocket.profile.setting.WhitelistedAppsSetting;

public class WhitelistPicker {

    private Listeners<WhitelistPickerListener> listeners;
    private Activity activity;

    public WhitelistPicker(Activity activity) {
        this.activity = activity;
        listeners = new Listeners<WhitelistPickerListener>();
    }

    public void addListener(WhitelistPickerListener listener) {
        this.listeners.addStrongly(listener);
    }

    public void removeListener(WhitelistPickerListener listener) {
        this.listeners.remove(listener);
    }

    public void show(Collection<WhitelistedAppsSetting> whitelistedApps) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final ViewGroup dialogView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.dialog, null);
        final TextView title_view = (TextView) dialogView.findViewById(R.id.title_view);

        final View doneBtnView = dialogView.findViewById(R.id.done_view);
        final View cancelBtnView = dialogView.findViewById(R.id.cancel_view);

        // Inflated against dialogView for its layout params but not attached there; it is added to
        // the content area on the next lines.
        final ListView listView = (ListView) activity.getLayoutInflater().inflate(R.layout.dialog_list_view, dialogView, false);

        ViewGroup dialogContentView = (ViewGroup) dialogView.findViewById(R.id.dialog_content);
        dialogContentView.addView(listView);

        title_view.setText(R.string.edit_settings_killapps_whitelist_picker_title);
        // The app list, including every label and icon, is loaded on the calling thread before the
        // dialog appears.
        final WhitelistAdapter adapter = new WhitelistAdapter(new WhitelistDtoQuery().fetch(whitelistedApps));
        listView.setAdapter(adapter);

        builder.setView(dialogView);

        // A tap flips that DTO's flag, and notifyDataSetChanged rebinds the rows so the checkbox
        // follows; for example, a checked app becomes unchecked and no longer appears in
        // getSelectedDtos.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                WhitelistDto dto = adapter.getItem(pos);
                dto.setWhitelisted(!dto.isWhitelisted());
                adapter.notifyDataSetChanged();
            }
        });

        final Dialog dialog = builder.create();

        doneBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before listeners run; each listener gets its own new
                // list from getSelectedDtos, which is empty if nothing is checked.
                dialog.dismiss();

                for (WhitelistPickerListener listener : WhitelistPicker.this.listeners.get()) {
                    listener.onSelectedWhitelist(adapter.getSelectedDtos());
                }
            }
        });

        cancelBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Must come before show, because the content is set when the dialog is shown; the layout
        // supplies its own title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    public interface WhitelistPickerListener {
        public void onSelectedWhitelist(List<WhitelistDto> selectedDtos);
    }
}

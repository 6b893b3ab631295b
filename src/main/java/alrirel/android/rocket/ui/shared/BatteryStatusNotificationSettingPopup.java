/*
 * Builds and shows a settings dialog for the battery status notification, with a status bar icon
 * switch and one profile slot per toggle. A generic dialog frame is inflated, and the notification
 * settings are inflated into its content area. Every change is written to the
 * BatteryStatusNotification from the app component as soon as it is made. Closing the dialog in
 * any way reports back through the listener's onDone.
 */
package alrirel.android.rocket.ui.shared;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.batterystatus.BatteryStatusNotification;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.ui.profile.profilepicker.ProfilePicker;

public class BatteryStatusNotificationSettingPopup
{
    private Activity activity;

    public BatteryStatusNotificationSettingPopup(Activity activity)
    {
        this.activity = activity;
    }

    public void show(final BatteryStatusNotificationSettingPopupListener listener)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Generic dialog frame; the notification settings are inflated separately and added to its
        // dialog_content container below.
        ViewGroup rootView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.dialog, null);

        final TextView titleView = (TextView) rootView.findViewById(R.id.title_view);


        final View doneView = rootView.findViewById(R.id.done_view);
        final View dividerView = rootView.findViewById(R.id.divider_view);
        final View cancelView = rootView.findViewById(R.id.cancel_view);

        // Inflated with rootView as parent only to get layout parameters; attachToRoot is false,
        // so it is added explicitly further down.
        View notificationSettingView = activity.getLayoutInflater().inflate(R.layout.dialog_notification, rootView, false);


        final BatteryStatusNotification batteryStatusNotification = getBatteryStatusNotification();

        View statusbaricon_setting_view = notificationSettingView.findViewById(R.id.statusbaricon_setting_view);

        final CheckBox statusbaricon_checkbox_view = (CheckBox) statusbaricon_setting_view.findViewById(R.id.statusbaricon_checkbox_view);

        // The whole row acts as the switch: tapping it flips the checkbox and writes the new state
        // straight to the notification, so there is nothing pending to save on done.
        statusbaricon_setting_view.setOnClickListener(view -> {

            statusbaricon_checkbox_view.setChecked(!statusbaricon_checkbox_view.isChecked());

            batteryStatusNotification.setStatusBarIconVisible(statusbaricon_checkbox_view.isChecked());
        });

        // The row is hidden when the notification reports that icon visibility cannot be changed;
        // the checkbox still starts from the current state.
        statusbaricon_setting_view.setVisibility(batteryStatusNotification.canStatusBarIconVisibilityBeChanged() ? View.VISIBLE : View.GONE);
        statusbaricon_checkbox_view.setChecked(batteryStatusNotification.isStatusBarIconVisible());


        ViewGroup dialog_content = (ViewGroup) rootView.findViewById(R.id.dialog_content);
        dialog_content.addView(notificationSettingView);


        // Only the done button is shown; the cancel button and the divider between the two are
        // hidden.
        doneView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);


        titleView.setText(activity.getString(R.string.batterystatusnotification_setting_title));



        builder.setView(rootView);

        final Dialog dialog = builder.create();



        ViewGroup profileToggleView = (ViewGroup) notificationSettingView.findViewById(R.id.profile_toggle_container);
        setProfileToggles(profileToggleView, dialog);



        doneView.setOnClickListener(view -> dialog.dismiss() );

        // Runs on every dismissal, including a cancel by back press or outside touch, not only on
        // the done button.
        dialog.setOnDismissListener(dialogInterface -> listener.onDone() );

        // Requested before show(), since a window feature has to be set before the dialog installs
        // its content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();


    }


    private BatteryStatusNotification getBatteryStatusNotification()
    {
        return RocketApplication.getContext().getAppComponent().getBatteryStatusNotification();
    }

    private void setProfileToggles(ViewGroup toggleView, final Dialog dialog) {

        // One row per toggle slot. The index is zero-based while the label shows i+1, so slot 0
        // reads as toggle 1.
        for (int i = 0; i < BatteryStatusNotification.MAX_PROFILES; i++)
        {
            // Effectively final copy of the loop index, needed for capture by the click lambda
            // below.
            final int toggleIndex = i;

            View profileToggle = activity.getLayoutInflater().inflate(R.layout.profile_toggle, toggleView, false);

            toggleView.addView(profileToggle);

            ViewGroup profileToggleContainer = (ViewGroup) profileToggle.findViewById(R.id.profile_toggle_container);
            TextView labelView = (TextView) profileToggle.findViewById(R.id.label_view);
            final TextView valueView = (TextView) profileToggle.findViewById(R.id.value_view);


            labelView.setText(activity.getString(R.string.notification_profiletoggle_label, i+1));



            long profileId = getBatteryStatusNotification().getProfileIdForToggle(i);

            // If no profile matches the stored id (a null result), the row shows the localized
            // "none" text instead of a name.
            Profile profile = ProfileRepository.getInstance().get(profileId);
            valueView.setText(profile == null ? activity.getString(R.string.profilepicker_none) : profile.getName());


            // Picking a profile updates this row's label and stores the picked id for this slot at
            // once.
            profileToggleContainer.setOnClickListener(view -> new ProfilePicker(activity).show(profileDto -> {
                valueView.setText(profileDto.getName());
                getBatteryStatusNotification().setProfileIdForToggle(toggleIndex, profileDto.getProfileId());
            }) );
        }
    }

    public interface BatteryStatusNotificationSettingPopupListener
    {
        void onDone();
    }
}

/*
 * Collects options for progress dialogs bound to an activity and produces ManagedProgressDialogs.
 * Their ProgressDialog is created only when first needed.
 */
package alrirel.android.rocket.ui.shared;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

public final class ProgressDialogBuilder {

    private final Activity activity;
    private boolean isCancelable;

    ProgressDialogBuilder(Fragment fragment) {
        this(fragment.getActivity());
    }

    ProgressDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public ManagedProgressDialog build(String message) {
        // The lambda calls back into this builder, so isCancelable is read when the dialog is
        // created, not when build runs; it defaults to false.
        return new ManagedProgressDialog(() -> createDialog(message));
    }

    public ManagedProgressDialog build(int message) {
        // The resource id is resolved to text once, here, at build time.
        return build(activity.getString(message));
    }

    public ProgressDialogBuilder cancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
        return this;
    }

    private ProgressDialog createDialog(String message) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isCancelable);
        return progressDialog;
    }


}

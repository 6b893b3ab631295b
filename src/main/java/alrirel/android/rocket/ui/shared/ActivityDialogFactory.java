/*
 * Implements DialogFactory for an activity. Each call makes a new ProgressDialogBuilder bound to
 * the stored activity, and either builds a ManagedProgressDialog from the message at once or
 * returns the builder so the caller can set options first.
 */
package alrirel.android.rocket.ui.shared;

import androidx.fragment.app.FragmentActivity;

public final class ActivityDialogFactory implements DialogFactory {
    private final FragmentActivity activity;

    ActivityDialogFactory(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public ManagedProgressDialog newProgress(String message) {
        return new ProgressDialogBuilder(activity).build(message);
    }

    @Override
    public ManagedProgressDialog newProgress(int message) {
        return new ProgressDialogBuilder(activity).build(message);
    }

    @Override
    public ProgressDialogBuilder newProgress() {
        return new ProgressDialogBuilder(activity);
    }
}

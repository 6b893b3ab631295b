/*
 * Makes progress dialogs from text or a resource id, or returns a builder.
 */
package alrirel.android.rocket.ui.shared;

public interface DialogFactory {
    ManagedProgressDialog newProgress(String message);

    ManagedProgressDialog newProgress(int message);

    ProgressDialogBuilder newProgress();
}

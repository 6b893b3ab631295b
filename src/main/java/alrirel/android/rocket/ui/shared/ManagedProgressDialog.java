/*
 * Wraps a ProgressDialog that the factory creates lazily on first use and that is dropped on
 * dismiss, so a show after a dismiss gets a fresh dialog.
 */
package alrirel.android.rocket.ui.shared;

import android.app.ProgressDialog;

import dagger.internal.Factory;

public class ManagedProgressDialog {

    private Factory<ProgressDialog> dialogFactory;
    private ProgressDialog currentDialog;

    public ManagedProgressDialog(Factory<ProgressDialog> dialogFactory) {
        this.dialogFactory = dialogFactory;
    }

    public void show() {
        getCurrentDialog().show();
    }

    public synchronized void dismiss() {
        getCurrentDialog().dismiss();
        // Clearing the reference makes the next show or isShown build a new dialog; isShown after
        // a dismiss therefore reports false from a new, unshown one.
        currentDialog = null;
    }

    private synchronized ProgressDialog getCurrentDialog() {
        if (currentDialog == null) {
            currentDialog = dialogFactory.get();
        }

        return currentDialog;
    }

    public boolean isShown()
    {
        return getCurrentDialog().isShowing();
    }
}

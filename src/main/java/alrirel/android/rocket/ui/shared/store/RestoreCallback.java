/*
 * Turns the result of one product restore into a queue step: success and failure both run the
 * completion runnable, so the restore queue keeps moving.
 */
package alrirel.android.rocket.ui.shared.store;

import alrirel.android.rocket.shared.Callback;

class RestoreCallback implements Callback<Void, Void> {
    final StoreActivity activity;
    final Runnable onComplete;

    RestoreCallback(StoreActivity activity, Runnable onComplete) {
        this.activity = activity;
        this.onComplete = onComplete;
    }

    @Override
    public void onSuccess(Void result) {
        onComplete.run();
    }

    @Override
    public void onFailure(Void result) {
        onComplete.run();
    }
}

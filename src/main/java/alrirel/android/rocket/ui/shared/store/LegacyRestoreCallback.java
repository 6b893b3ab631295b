/*
 * Turns the result of one product restore into a queue step: success and failure both run the
 * supplied completion runnable, so a failed restore never stalls the queue.
 */
package alrirel.android.rocket.ui.shared.store;

import alrirel.android.rocket.shared.Callback;

class LegacyRestoreCallback implements Callback<Void, Void> {
    final LegacyStoreActivity activity;
    final Runnable onComplete;

    LegacyRestoreCallback(LegacyStoreActivity activity, Runnable onComplete) {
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

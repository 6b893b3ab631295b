/*
 * Entry point for getting a DialogFactory. It picks the fragment-bound or activity-bound
 * implementation, whose constructors are package-private.
 */
package alrirel.android.rocket.ui.shared;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class DialogFactories {
    public static DialogFactory newInstance(Fragment fragment) {
        return new FragmentDialogFactory(fragment);
    }

    public static DialogFactory newInstance(FragmentActivity activity) {
        return new ActivityDialogFactory(activity);
    }
}

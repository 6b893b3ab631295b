/*
 * Fragment counterpart of ActivityDialogFactory. Each call creates a new ProgressDialogBuilder
 * from the fragment, which takes the fragment's activity at that moment, and either builds a
 * ManagedProgressDialog or returns the builder.
 */
package alrirel.android.rocket.ui.shared;

import androidx.fragment.app.Fragment;

public final class FragmentDialogFactory implements DialogFactory {
    private final Fragment fragment;

    FragmentDialogFactory(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ManagedProgressDialog newProgress(String message) {
        return new ProgressDialogBuilder(fragment).build(message);
    }

    @Override
    public ManagedProgressDialog newProgress(int message) {
        return new ProgressDialogBuilder(fragment).build(message);
    }

    @Override
    public ProgressDialogBuilder newProgress() {
        return new ProgressDialogBuilder(fragment);
    }
}

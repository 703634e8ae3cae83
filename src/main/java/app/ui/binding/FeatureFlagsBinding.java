package app.ui.binding;

import android.widget.AutoCompleteTextView;

/**
 * The package inputs of the feature-flags screen: one completes launchable packages, the other
 * installed ones.
 */
public final class FeatureFlagsBinding {
    public final AutoCompleteTextView packageNameInput;
    public final AutoCompleteTextView installedPackagesInput;

    public FeatureFlagsBinding(AutoCompleteTextView packageNameInput, AutoCompleteTextView installedPackagesInput) {
        this.packageNameInput = packageNameInput;
        this.installedPackagesInput = installedPackagesInput;
    }
}

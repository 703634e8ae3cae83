package navbinding;

import android.view.View;

/**
 * The rows of a navigation screen (about, help, reports, settings, synchronize) and the root they
 * were found in. {@link #layoutKind} names which navigation layout was bound.
 */
public final class NavigationViewsBinding {
    public final View root;
    public final View navAbout;
    public final View navHelp;
    public final View navReports;
    public final View navSettings;
    public final View navSynchronize;
    public final int layoutKind;

    public NavigationViewsBinding(View root, View navAbout, View navHelp, View navReports,
            View navSettings, View navSynchronize, int layoutKind) {
        this.root = root;
        this.navAbout = navAbout;
        this.navHelp = navHelp;
        this.navReports = navReports;
        this.navSettings = navSettings;
        this.navSynchronize = navSynchronize;
        this.layoutKind = layoutKind;
    }

    public View getRoot() {
        return root;
    }
}

/*
 * Opens the skip-connection dialog in the page's child fragment manager and passes the page's
 * callback, so a connect advances the wizard.
 */
package unnamed;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
    private EmailSettingsPage page;

    SkipClickListener(EmailSettingsPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        SkipConnectionDialogFragment.show(page.fragment.getChildFragmentManager(), page.listener);
    }
}

/*
 * Menu entry whose tap passes the host fragment's activity to the compliance apps screen's
 * recommended-start helper.
 */
package unnamed;

import com.evvania.endpoint.compliance.AppsActivity;

public final class AppsMenuItem extends MenuButton {

    public AppsMenuItem(MenuFragment fragment)
    {
        super(fragment, com.evvania.R.string.compliance_apps_title, com.evvania.R.drawable.kis_menu_button_apps);
    }

    @Override
    public final void onClick()
    {
        AppsActivity.startRecommended(host.getActivity());
    }
}

/*
 * Sync menu entry whose isVisible always returns false; its tap would open the sync progress
 * activity from the host fragment's activity.
 */
package unnamed;

import com.evvania.endpoint.KesSyncProgressActivity;

final class SyncMenuItem extends MenuButton {

    SyncMenuItem(MenuFragment fragment)
    {
        super(fragment, com.evvania.R.string.str_additional_sync_params_sync_title, com.evvania.R.drawable.kes_menu_button_synchronize);
    }

    @Override
    public final boolean isVisible()
    {
        return false;
    }

    @Override
    public final void onClick()
    {
        host.getActivity().startActivity(new android.content.Intent(host.getActivity(), KesSyncProgressActivity.class));
    }
}

/*
 * Menu entry that opens the help activity from the host fragment's activity, passing a raw
 * resource along with it.
 */
package unnamed;

import com.evvania.gui.KMSHelpActivity;

final class HelpMenuItem extends MenuButton {

    HelpMenuItem(MenuFragment fragment)
    {
        super(fragment, com.evvania.R.string.kis_menu_help, com.evvania.R.drawable.kis_menu_button_help);
    }

    @Override
    public final void onClick()
    {
        KMSHelpActivity.startHelp(host.getActivity(), com.evvania.R.raw.i_84084_mp3);
    }
}

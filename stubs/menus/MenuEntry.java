// Stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo (appcompat, served, but package-private
// there): one menu a cascading popup is showing.
package menus;

import androidx.appcompat.view.menu.MenuBuilder;

public final class MenuEntry {
    public final MenuBuilder menu;

    public MenuEntry(MenuBuilder menu) {
        this.menu = menu;
    }
}

package app.menu;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Told when a menu of the action bar opens or closes.
 */
public interface MenuCallback {
    void onMenuClosed(MenuBuilder menu, boolean closing);

    boolean onMenuOpened(MenuBuilder menu);
}

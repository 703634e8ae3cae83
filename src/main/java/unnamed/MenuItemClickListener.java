/*
 * Forwards a view click to the menu button it was built with, ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

final class MenuItemClickListener implements android.view.View.OnClickListener {

    private MenuButton item;

    MenuItemClickListener(MenuButton menuItem)
    {
        item = menuItem;
    }

    @Override
    public final void onClick(View view)
    {
        item.onClick();
    }
}

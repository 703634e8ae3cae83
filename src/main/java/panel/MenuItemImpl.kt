package panel

import androidx.appcompat.view.menu.MenuBuilder

/** One panel of a window's menus: its feature id and the menu it shows, null before one is made. */
class MenuItemImpl(val itemId: Int) {
    var menu: MenuBuilder? = null
}

package panel

import android.view.Window
import androidx.appcompat.view.menu.MenuBuilder

/** Shows the menu panels of a window and closes them. */
interface MenuPresenter {
    /** The panels by feature id; a slot is null until its panel is made. */
    val items: Array<MenuItemImpl?>?
    val hasActionBar: Boolean
    val window: Window
    val isDestroyed: Boolean

    /** Tells the window callback that the panel's menu (root menu [menu]) was closed. */
    fun switchMenu(featureId: Int, item: MenuItemImpl, menu: MenuBuilder)

    /** Closes the panel, and with [closeAll] every open panel. */
    fun removeItem(item: MenuItemImpl, closeAll: Boolean)
}

// Stand-in for a piece of appcompat (served, but this piece is internal there): the state of ActionMenuPresenter that its popup callback works on, namely the presenter's menu, the id of the open submenu and the callback the presenter reports to.
package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public class l_2 {
    /** The presenter's own menu. */
    public MenuBuilder c;
    /** The item id of the submenu that is open, 0 when none is. */
    public int y;
    /** The callback the presenter reports menu events to, or null. */
    public MenuPresenter.Callback e_3;
}

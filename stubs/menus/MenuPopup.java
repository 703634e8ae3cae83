// Stand-in for appcompat's CascadingMenuPopup (appcompat, served, but package-private there): the menus
// it shows, in order, the handler its sub-menu hover actions are posted to, and whether it is closing a
// menu itself.
package menus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class MenuPopup {
    public final Handler profileSyncCommands;
    public final List<MenuEntry> shownMenus = new ArrayList<>();
    public boolean closing;

    public MenuPopup(Looper looper) {
        this.profileSyncCommands = new Handler(looper);
    }
}

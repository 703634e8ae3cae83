/*
 * Click listener that toggles the activity's menu sidebar. It does nothing when the owning
 * fragment has no activity or the sidebar view is not found.
 */
package unnamed;

import android.view.View;

import com.dorrarex.components.views.sidebar.SideBarLayout;
import com.evvania.R;

final class SidebarToggleListener implements View.OnClickListener {
    private MenuFragment menuOwner;

    SidebarToggleListener(MenuFragment owner) {
        this.menuOwner = owner;
    }

    @Override
    public final void onClick(View v) {
        SideBarLayout sideBar = null;
        if(this.menuOwner.getActivity() != null) {
            sideBar = (SideBarLayout)this.menuOwner.getActivity().findViewById(R.id.menu_sidebar);
        }

        if(sideBar != null) {
            sideBar.toggle();
        }
    }
}

/*
 * Menu button that opens the browser settings from the host fragment's activity when clicked. It
 * reports itself as always visible and can swap its icon between the normal and disabled
 * safe-browser images.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

/**
 * Safe browser menu button.
 */
final class SafeBrowserMenuButton extends MenuButton {
    /**
     * Constructor.
     */
    public SafeBrowserMenuButton(MenuFragment menuFragment) {
        super(menuFragment, com.evvania.R.string.kis_menu_safe_browser, com.evvania.R.drawable.kis_menu_button_safe_browser);
    }

    /**
     * Button click callback.
     */
    @Override
    public final void onClick() {
        AppUtils.openBrowserSettings(host.getActivity());
    }

    /**
     * Defines button visibility.
     */
    @Override
    public final boolean isVisible() {
        return true;
    }

    /**
     * Looks up this button's view in the host's buttonViews map and does nothing if no view is
     * registered yet. A true flag shows the disabled icon; false restores the normal one.
     */
    public final void updateIcon(boolean flag) {
        View view = (View) host.buttonViews.get(this);
        if (view != null) {
            ((ImageView) view.findViewById(com.evvania.R.id.menu_button_icon_imageview))
                    .setImageResource(flag ? com.evvania.R.drawable.kis_menu_button_safe_browser_disabled
                            : com.evvania.R.drawable.kis_menu_button_safe_browser);
        }
    }
}

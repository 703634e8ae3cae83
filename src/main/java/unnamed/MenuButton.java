/*
 * Base for menu entries: each subclass supplies title and icon resources and a click action, and
 * createView builds its view. Clicks reach onClick through MenuItemClickListener, isEnabled is
 * read once when the view is made, and resetPressed finds that view through the host's buttonViews
 * map.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

abstract class MenuButton {

    final MenuFragment host;

    /**
     * -1 in titleRes or iconRes means none: createView then leaves the text unset and clears the
     * icon.
     */
    final int titleRes;

    final int iconRes;

    MenuButton(MenuFragment fragment, int title, int icon)
    {
        host = fragment;
        titleRes = title;
        iconRes = icon;
    }

    final View createView(FragmentActivity activity, LayoutInflater inflater)
    {
        View view = inflater.inflate(com.evvania.R.layout.kis_fragment_menu_button, null);
        // Top padding is derived from the activity with factor 0.025 on tablets and 0.035
        // otherwise, replacing the layout's own top padding while the other three sides stay.
        int paddingTop = DeviceUtils.isTablet() ? AppUtils.getMaxSideFraction(activity, 0.025F) : AppUtils.getMaxSideFraction(activity, 0.035F);
        view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
        view.setOnClickListener(new MenuItemClickListener(this));
        int iconHeight = AppUtils.getMaxSideFraction(activity, 0.05F);
        ImageView icon = (ImageView)view.findViewById(com.evvania.R.id.menu_button_icon_imageview);
        Context context = inflater.getContext();
        icon.setImageDrawable(iconRes != -1 ? context.getResources().getDrawable(iconRes) : null);
        icon.getLayoutParams().height = iconHeight;
        TextView title = (TextView)view.findViewById(com.evvania.R.id.menu_button_text_textview);
        if(titleRes != -1)
        {
            title.setText(titleRes);
        }
        title.setTypeface(AppContext.getFontManager().getTypeface("Franklin_Gothic_CondTT_Book"));
        view.setEnabled(isEnabled());
        return view;
    }

    public boolean isVisible()
    {
        return true;
    }

    protected boolean isEnabled()
    {
        return true;
    }

    public abstract void onClick();

    public void resetPressed()
    {
        // Does nothing if the host holds no view for this button.
        View view = (View)host.buttonViews.get(this);
        if(view != null)
        {
            view.setPressed(false);
        }
    }
}

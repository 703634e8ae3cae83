/*
 * Inflates one application-list row layout and caches its icon, work-profile card, name,
 * description and action-icon views. The holder attaches itself to the root view's tag, so code
 * that gets the row view back can reach these child views without looking them up again.
 */
package app.apps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evvania.LayoutIds;
import com.evvania.ViewIds;

public final class AppListItemHolder {
    public final ImageView actionIcon;
    public final ImageView icon;
    public final TextView descriptionText;
    public final View root;
    public final TextView nameText;
    public final CardView workProfileCard;

    public AppListItemHolder(final LayoutInflater layoutInflater) {
        super();
        // Inflated with a null parent, so the root is not attached to any container here.
        this.root = layoutInflater.inflate(LayoutIds.kes_list_item_apps, (ViewGroup)null);
        this.icon = (ImageView)this.root.findViewById(ViewIds.image_application_icon);
        this.workProfileCard = (CardView)this.root.findViewById(ViewIds.card_work_profile);
        this.nameText = (TextView)this.root.findViewById(ViewIds.text_application_name);
        this.descriptionText = (TextView)this.root.findViewById(ViewIds.text_application_description);
        this.actionIcon = (ImageView)this.root.findViewById(ViewIds.image_action);
        // The tag makes the holder reachable from the view alone, for example when a list row is
        // reused.
        this.root.setTag(this);
    }
}

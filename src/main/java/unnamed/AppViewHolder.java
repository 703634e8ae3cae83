/*
 * Inflates one apps-list row and caches its child views, so each lookup happens once per row view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvania.R;

final class AppViewHolder {
    final View rootView;
    final ImageView iconView;
    final TextView nameView;
    final TextView descriptionView;
    final ImageView actionView;
    final View delimiterView;

    AppViewHolder(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.kes_list_item_apps, null);
        iconView = (ImageView)rootView.findViewById(R.id.image_application_icon);
        nameView = (TextView)rootView.findViewById(R.id.text_application_name);
        descriptionView = (TextView)rootView.findViewById(R.id.text_application_description);
        actionView = (ImageView)rootView.findViewById(R.id.image_additional_action);
        delimiterView = rootView.findViewById(R.id.view_delimiter);

        // The holder is stored as the root's tag; AppsAdapter.getView reads it back to reuse a
        // recycled row without inflating it again.
        rootView.setTag(this);
    }
}

/*
 * Adapts a list of app entries to list rows, each showing an underlined name, a description or
 * loading text, the installed app's icon and an action icon. A row whose pending key is
 * downloading shows a spinning loader and takes no clicks. Other rows get a listener bound to
 * their item.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.evvania.R;
import com.evvania.endpoint.compliance.AppAction;
import com.evvania.kmsshared.KMSLog;

import java.util.Collections;
import java.util.List;

public final class AppsAdapter extends BaseAdapter {
    /**
     * emptyList is immutable, so rows come from assigning a new list to this field.
     */
    public List<AppItem> items = Collections.emptyList();
    public AppItemClickListener itemClickListener;
    private final Activity activity;
    private final LayoutInflater inflater;

    @Override
    public final Object getItem(int i) {
        return (AppItem)items.get(i);
    }

    public AppsAdapter(FragmentActivity parentActivity) {
        activity = parentActivity;
        inflater = parentActivity.getLayoutInflater();
    }

    /**
     * Linear search by package name; returns the first match, or null when none matches.
     */
    public final AppItem findItem(String packageName) {
        for (AppItem item : items) {
            if (packageName.equals(item.packageName)) {
                return item;
            }
        }

        return null;
    }

    @Override
    public final int getCount() {
        return (int)items.size();
    }

    @Override
    public final long getItemId(int i) {
        // The int hash widens to long before Integer.MAX_VALUE is added, so nothing overflows: a
        // hash of Integer.MIN_VALUE gives -1 and a hash of 0 gives 2147483647.
        return items.get(i).packageName.hashCode() + 2147483647L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = this.inflater;
        Object tag = view != null ? view.getTag() : null;
        // A recycled row reuses the holder kept in its tag, else a new holder is built;
        // holder.rootView is what gets returned.
        AppViewHolder holder = tag instanceof AppViewHolder ? (AppViewHolder) tag : new AppViewHolder(inflater);
        AppItem item = items.get(i);
        CharSequence appName = item.appName;
        SpannableString nameText = new SpannableString(appName);
        nameText.setSpan(new UnderlineSpan(), 0, appName.length(), 0);
        holder.nameView.setText(nameText);
        // A pending row gets the title color, the loading text and, below, the loader animation in
        // place of the action icon.
        boolean isPending = AppContext.getApkDownloader().isDownloading(item.pendingKey);
        int textColorId = isPending ? R.color.kis_text_title : R.color.kis_li_issue_overview;
        holder.descriptionView.setTextColor(activity.getResources().getColor(textColorId));

        if (isPending) {
            holder.descriptionView.setText(R.string.loading_in_progress);
        } else {
            holder.descriptionView.setText(item.description);
        }

        boolean isActionVisible = item.action != AppAction.Remove;
        // Remove items show no action icon and no delimiter.
        int actionViewVisibility = isActionVisible ? View.VISIBLE : View.GONE;
        holder.actionView.setVisibility(actionViewVisibility);

        int delimiterVisibility = isActionVisible ? View.VISIBLE : View.GONE;
        holder.delimiterView.setVisibility(delimiterVisibility);

        Drawable appIcon = null;
        if (item.action != AppAction.NeedToDownload) {
            PackageManager packageManager = activity.getPackageManager();

            try {
                // A package that is not installed is logged and leaves appIcon null, which still
                // clears an icon left on a recycled row.
                appIcon = packageManager.getApplicationIcon(item.packageName);
            }
            catch (PackageManager.NameNotFoundException ex) {
                KMSLog.logException(ex);
            }
        }
        holder.iconView.setImageDrawable(appIcon);

        if (isActionVisible) {
            View.OnClickListener onClickListener = null;

            if (isPending) {
                holder.actionView.setImageResource(R.drawable.kes_loader);
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.kes_loader);
                holder.actionView.startAnimation(animation);
            }
            else {
                // A recycled row may still run the loader animation, so it is stopped before the
                // action icon is set.
                holder.actionView.clearAnimation();
                int iconResId = item.action.getIconResId();
                holder.actionView.setImageResource(iconResId);
                onClickListener = new AppItemViewClickListener(this, item);
            }

            // Null while pending, so a recycled row that was clickable stops taking clicks.
            holder.actionView.setOnClickListener(onClickListener);
        }

        return holder.rootView;
    }
}

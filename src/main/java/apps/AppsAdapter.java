package apps;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.apps.AppItemModel;

import com.evvania.R;
import com.evvania.endpoint.androidforwork.AndroidForWorkManager;
import com.evvania.endpoint.apkdownloader.ApkDownloadCallback;
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl;
import com.evvania.endpoint.compliance.appcontrol.AppAction;
import com.evvania.kmsshared.settings.Settings;

import java.util.Collections;
import java.util.List;

/**
 * Rows of the compliance app lists: icon, name, description and the action to take (download or
 * remove). While the APK of a row is downloading, the row says so and its action can't be tapped.
 */
public final class AppsAdapter extends BaseAdapter {

    /** Called when the action of a row is tapped. */
    public interface OnItemClickListener {
        void onItemClick(AppItemModel item);
    }

    /** Replaced as a whole by the lists; the empty default can't be added to. */
    public List<AppItemModel> items = Collections.emptyList();
    public OnItemClickListener itemClickListener;

    private final FragmentActivity activity;
    private final LayoutInflater inflater;
    private final Settings settings;
    private final AndroidForWorkManager androidForWorkManager;
    private final ApkDownloadCallback apkDownloader;

    public AppsAdapter(FragmentActivity activity, Settings settings, AndroidForWorkManager androidForWorkManager,
            ApkDownloadCallback apkDownloader) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.settings = settings;
        this.androidForWorkManager = androidForWorkManager;
        this.apkDownloader = apkDownloader;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).packageName.hashCode() + (long) Integer.MAX_VALUE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.kes_list_item_apps, parent, false);
        ImageView iconView = row.findViewById(R.id.image_application_icon);
        TextView nameView = row.findViewById(R.id.text_application_name);
        TextView descriptionView = row.findViewById(R.id.text_application_description);
        ImageView actionView = row.findViewById(R.id.image_additional_action);
        View delimiterView = row.findViewById(R.id.view_delimiter);

        AppItemModel item = items.get(position);
        nameView.setText(item.name);
        boolean downloading = isDownloading(item.packageName);
        if (downloading) {
            descriptionView.setText(R.string.loading_in_progress);
        } else {
            descriptionView.setText(item.description);
        }
        iconView.setImageDrawable(iconOf(item));

        boolean hasAction = item.action != null;
        actionView.setVisibility(hasAction ? View.VISIBLE : View.GONE);
        delimiterView.setVisibility(hasAction ? View.VISIBLE : View.GONE);
        if (hasAction) {
            actionView.setImageResource(item.action.getIconResId());
            actionView.setEnabled(!downloading);
            actionView.setOnClickListener(downloading ? null : view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            });
        }
        return row;
    }

    /** Whether the APK of the package is being downloaded for installation. */
    private boolean isDownloading(String packageName) {
        return apkDownloader instanceof DownloadApkRepositoryImpl
                && ((DownloadApkRepositoryImpl) apkDownloader).getApkDownloader().getDownloadInfo(packageName) != null
                && ((DownloadApkRepositoryImpl) apkDownloader).getApkDownloader().getApkFile(packageName) == null;
    }

    /**
     * The icon given with the item, else the icon of the installed app: from the work profile when
     * one is created, from this profile otherwise. Apps still to download have none.
     */
    private Drawable iconOf(AppItemModel item) {
        if (item.icon != null) {
            return item.icon;
        }
        if (item.action == AppAction.NeedToDownload) {
            return null;
        }
        if (settings.getAndroidForWorkSettings().isProfileCreated()) {
            Drawable icon = androidForWorkManager.getAppIcon(item.packageName);
            if (icon != null) {
                return icon;
            }
        }
        try {
            return activity.getPackageManager().getApplicationIcon(item.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

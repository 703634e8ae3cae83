package applabels;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import app.antivirus.ProfileSyncCommand;

/**
 * An app's label and icon ready for display, made from the app info that carries the icon as
 * Base64-encoded image bytes.
 */
public final class AppLabelIcon {
    public final String label;
    public final Drawable icon;

    public AppLabelIcon(String label, Drawable icon) {
        this.label = label;
        this.icon = icon;
    }

    /**
     * Decodes the icon of the app info. An icon that is missing or can't be decoded is replaced by
     * the system's default app icon.
     */
    public static AppLabelIcon from(ProfileSyncCommand appInfo, Resources resources) {
        Bitmap bitmap = null;
        if (appInfo.icon != null) {
            try {
                byte[] bytes = Base64.decode(appInfo.icon, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                bitmap = null;
            }
        }
        Drawable icon = bitmap != null
                ? new BitmapDrawable(resources, bitmap)
                : resources.getDrawable(android.R.drawable.sym_def_app_icon, null);
        return new AppLabelIcon(appInfo.label, icon);
    }
}

/*
 * Supplies a settings tab and its detail view; being Parcelable lets it travel in fragment
 * arguments.
 */
package unnamed;

import android.os.Parcelable;
import android.view.LayoutInflater;

public interface SettingTabProvider extends Parcelable {
    SettingTab getTab();

    SettingsDetailFragment createSettingView(LayoutInflater inflater, SettingsGroupFragment groupFragment);
}

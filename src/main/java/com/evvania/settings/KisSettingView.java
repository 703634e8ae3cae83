/*
 * Defines the fixed set of settings tabs and sub-tabs. Each has a caption string, a short caption
 * string, a normal and a selected icon, an optional parent tab, and its own createSettingView that
 * builds the detail screen for a settings group. A constant with a parent is a sub-page of it:
 * getTab returns that parent, while a top-level constant returns itself. Parcelling writes only
 * the constant's name and fromParcel looks it up again with valueOf, so the name is also the
 * persisted identity and the same string getId returns. Every constant gets its fragment builder
 * from SettingItemFragmentBuilder except AntiVirusScan, which supplies its own.
 */
package com.evvania.settings;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;

import com.evvania.R;

import unnamed.AdditionalSettingsFragment;
import unnamed.AdditionalSyncSettings;
import unnamed.ApSettingsDetail;
import unnamed.AntiSpamSettingsDetail;
import unnamed.AntiVirusScanFragmentBuilder;
import unnamed.AntivirusMonitorFragment;
import unnamed.AntivirusSettingsFragment;
import unnamed.AtCommandSettingsDetail;
import unnamed.AvScanSettingsDetail;
import unnamed.AvUpdateSettingsDetail;
import unnamed.QuarantineFragment;
import unnamed.ReportsSettingsDetail;
import unnamed.SettingFragmentBuilderApi;
import unnamed.SettingItemFragmentBuilder;
import unnamed.SettingTab;
import unnamed.SettingViewCreator;
import unnamed.SettingsDetailFragment;
import unnamed.SettingsGroupFragment;
import unnamed.FenvoRoFragment;
import unnamed.WebPortalFragment;

/**
 * Перечисление вкладок настроек (пунктов настроек, которые могут содержат пункты настроек).
 * Генератор View и controller'ов пунктов настроек {@link #createSettingView}.
 */
public enum KisSettingView implements SettingTab {
    /**
     * Top-level tab: the four-argument constructor leaves the parent null, so getTab returns
     * AntiVirus itself, and the four constants below that name it as parent also report AntiVirus.
     */
    AntiVirus(
            R.string.str_array_settings_groups_1,
            R.string.str_array_settings_groups_short_captions_antivirus,
            R.drawable.settings_group_shield_green,
            R.drawable.settings_group_shield_white) {

        @Override
        public SettingsDetailFragment createSettingView(LayoutInflater inflater, SettingsGroupFragment group) {
            return new AntivirusSettingsFragment(inflater, group);
        }
    },
    /**
     * The only constant that overrides getFragmentBuilder; its caption and short caption share one
     * string, and both icons are the empty group drawable.
     */
    AntiVirusScan(
            R.string.str_array_settings_groups_short_captions_scan,
            R.string.str_array_settings_groups_short_captions_scan,
            R.drawable.settings_group_empty,
            R.drawable.settings_group_empty,
            AntiVirus
    ) {
        // Replaces the default SettingItemFragmentBuilder(this) for this constant only.
        @Override
        public SettingFragmentBuilderApi<?> getFragmentBuilder() {
            return new AntiVirusScanFragmentBuilder();
        }
        @Override
        public SettingsDetailFragment createSettingView(LayoutInflater inflater, SettingsGroupFragment group) {
            return new AvScanSettingsDetail(inflater, group);
        }
    },
    AntiVirusUpdate(
            R.string.str_array_settings_groups_short_captions_update,
            R.string.str_array_settings_groups_short_captions_update,
            R.drawable.settings_group_empty,
            R.drawable.settings_group_empty,
            AntiVirus
    ) {
        @Override
        public SettingsDetailFragment createSettingView(LayoutInflater inflater, SettingsGroupFragment group) {
            return new AvUpdateSettingsDetail(inflater, group);
        }
    },
    AntiVirusMonitor(
            R.string.str_array_settings_groups_short_captions_pp_settings,
            R.string.str_array_settings_groups_short_captions_pp_settings,
            R.drawable.settings_group_empty,
            R.drawable.settings_group_empty,
            AntiVirus
    ) {
        @Override
        public SettingsDetailFragment createSettingView(LayoutInflater inflater, SettingsGroupFragment group) {
            return new AntivirusMonitorFragment(inflater, group);
        }
    },
    AntiVirusQuarantine(
            R.string.str_array_settings_groups_short_captions_quarantine,
            R.string.str_array_settings_groups_short_captions_quarantine,
            R.drawable.settings_group_empty,
            R.drawable.settings_group_empty,
            AntiVirus
    ) {
        @Override
        public SettingsDetailFragment createSettingView(LayoutInflater inflater, SettingsGroupFragment group) {
            return new QuarantineFragment(inflater, group);
        }
    },
    /**
     * Parent of AntiTheftWebPortal and AntiTheftFenvoRo, which must stay declared after it because
     * an enum constant cannot refer to a later constant in its constructor arguments.
     */
    AntiTheft(
            R.string.str_array_settings_groups_3,
            R.string.str_array_settings_groups_short_captions_antitheft,
            R.drawable.settings_group_lock_green,
            R.drawable.settings_group_lock_white) {

        @Override
        public SettingsDetailFragment createSettingView(LayoutInflater inflater, SettingsGroupFragment group) {
            return new AtCommandSettingsDetail(inflater, group);
        }
    },
    /**
     * Unlike the other sub-tabs, this one has distinct icons, so getIconResId(true) returns the
     * white drawable and getIconResId(false) returns the grey one.
     */
    AntiTheftWebPortal(
            R.string.str_array_settings_groups_short_captions_web_portal,
            R.string.str_array_settings_groups_short_captions_web_portal,
            R.drawable.settings_group_webportal_grey,
            R.drawable.settings_group_webportal_white,
            AntiTheft
    ) {
        @Override
        public SettingsDetailFragment createSettingView(LayoutInflater inflater, SettingsGroupFragment group) {
            return new WebPortalFragment(inflater, group);
        }
    },
    AntiTheftFenvoRo(
            R.string.str_array_settings_groups_short_captions_sim_watch,
            R.string.str_array_settings_groups_short_captions_sim_watch,
            R.drawable.settings_group_empty,
            R.drawable.settings_group_empty,
            AntiTheft
    ) {
        @Override
        public SettingsDetailFragment createSettingView(LayoutInflater inflater, SettingsGroupFragment group) {
            return new FenvoRoFragment(inflater, group);
        }
    },
    AntiSpam(
            R.string.str_array_settings_groups_short_captions_antispam,
            R.string.str_array_settings_groups_short_captions_antispam,
            R.drawable.settings_group_call_green,
            R.drawable.settings_group_call_white) {

        @Override
        public SettingsDetailFragment createSettingView(LayoutInflater inflater, SettingsGroupFragment group) {
            return new AntiSpamSettingsDetail(inflater, group);
        }
    },
    WebProtection(
            R.string.str_array_settings_groups_5,
            R.string.str_array_settings_groups_short_captions_web_protection,
            R.drawable.settings_group_web_green,
            R.drawable.settings_group_web_white) {

        @Override
        public SettingsDetailFragment createSettingView(LayoutInflater inflater, SettingsGroupFragment group) {
            return new ApSettingsDetail(inflater, group);
        }
    },
    AdditionalSettings(
            R.string.str_array_settings_groups_6,
            R.string.str_array_settings_groups_short_captions_additional,
            R.drawable.settings_group_additional_green,
            R.drawable.settings_group_additional_white) {

        @Override
        public SettingsDetailFragment createSettingView(LayoutInflater inflater, SettingsGroupFragment group) {
            return new AdditionalSettingsFragment(inflater, group);
        }
    },
    /**
     * No parent is given, so although it uses the empty icons that the sub-tabs use, getTab
     * returns Reports itself and it counts as top-level.
     */
    Reports(
            R.string.str_array_settings_groups_short_captions_reports,
            R.string.str_array_settings_groups_short_captions_reports,
            R.drawable.settings_group_empty,
            R.drawable.settings_group_empty
    ) {
        @Override
        public SettingsDetailFragment createSettingView(LayoutInflater inflater, SettingsGroupFragment group) {
            return new ReportsSettingsDetail(inflater, group);
        }
    },
    /**
     * Top-level like Reports, with one string serving as both caption and short caption.
     */
    Synchronization(
            R.string.str_additional_sync_title,
            R.string.str_additional_sync_title,
            R.drawable.settings_group_empty,
            R.drawable.settings_group_empty) {

        @Override
        public SettingsDetailFragment createSettingView(LayoutInflater inflater, SettingsGroupFragment group) {
            return new AdditionalSyncSettings(inflater, group);
        }
    };

    /**
     * Parcelable types need a public static CREATOR field for unparcelling; this one is declared
     * for SettingTab rather than for this enum.
     */
    public static final Parcelable.Creator<SettingTab> CREATOR = new SettingViewCreator();
    private final int mNameResId;
    private final int mShortNameResId;
    private final int mIconResId;
    private final int mSelectedIconResId;
    /**
     * Null for top-level tabs; getTab falls back to this constant in that case.
     */
    private final SettingTab mParentTab;

    /**
     * Reads back the name written by writeToParcel. valueOf throws IllegalArgumentException for a
     * name that matches no constant and NullPointerException if the string read is null.
     */
    public static SettingTab fromParcel(Parcel in) {
        return valueOf(in.readString());
    }

    /**
     * The parent is typed as KisSettingView, so a tab can only be nested under another constant of
     * this enum.
     */
    private KisSettingView(int nameId, int shortNameId, int iconResId, int selectedIconResId, KisSettingView parentTab) {

        mNameResId = nameId;
        mShortNameResId = shortNameId;
        mIconResId = iconResId;
        mSelectedIconResId = selectedIconResId;
        mParentTab = parentTab;
    }

    /**
     * Used by top-level tabs; passes null as the parent.
     */
    KisSettingView(int nameId, int shortNameId, int iconResId, int selectedIconResId) {
        this(nameId, shortNameId, iconResId, selectedIconResId, null);
    }

    /**
     * The constant name, the same string written to parcels, so renaming a constant changes both
     * the id and what fromParcel accepts.
     */
    @Override
    public String getId() {
        return name();
    }

    @Override
    public int getNameResId() {
        return mNameResId;
    }

    @Override
    public int getShortNameResId() {
        return mShortNameResId;
    }

    /**
     * Example: AntiVirus returns settings_group_shield_white when selected and
     * settings_group_shield_green otherwise.
     */
    @Override
    public int getIconResId(boolean selected) {
        return selected ? mSelectedIconResId : mIconResId;
    }

    /**
     * Title icons always use the selected variant.
     */
    @Override
    public int getTitleIconResId() {
        return getIconResId(true);
    }

    /**
     * Default builder shared by every constant except AntiVirusScan, which overrides this method.
     */
    @Override
    public SettingFragmentBuilderApi<?> getFragmentBuilder() {
        return new SettingItemFragmentBuilder(this);
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the name is written and flags is ignored; the icon and string ids need no storing
     * because the constant restored by name already holds them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    /**
     * Example: AntiVirusQuarantine.getTab() returns AntiVirus, while AntiSpam.getTab() returns
     * AntiSpam.
     */
    @Override
    public SettingTab getTab() {
        return mParentTab != null ? mParentTab : this;
    }
}

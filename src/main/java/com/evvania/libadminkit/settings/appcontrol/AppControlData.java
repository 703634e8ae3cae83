/*
 * Holds the app-control policy: a list mode, the app and category entries it applies to, and three
 * boolean switches. The constructor builds the two sets and then calls reset, which puts every
 * field back to its starting values. reset can be called again later to clear the same set
 * instances in place. equals and hashCode cover all six fields, and serializeForHash turns them
 * into a byte form for hashing.
 */
package com.evvania.libadminkit.settings.appcontrol;

import app.policy.Resettable;

import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class AppControlData
    implements HashSerializable, Serializable, Resettable {
    private static final long serialVersionUID = 1570101986812443876L;
    public AppControlMode mode;
    /**
     * Final and created once, so reset empties them instead of replacing them and outside
     * references to these sets stay valid. LinkedHashSet keeps insertion order and drops an entry
     * equal to one already present.
     */
    public final Set<AppControlEntry> appList;
    public final Set<AppControlCategoryEntry> categoriesList;
    public boolean reportOnlyForBlackList;
    public boolean deleteBlockedApps;
    public boolean blockSystemAppsInWhiteMode;

    /**
     * Create empty AppControlData with mode set to BlackList
     */
    public AppControlData() {
        // Both sets must exist before reset runs, because reset calls clear on them.
        appList = new LinkedHashSet<AppControlEntry>();
        categoriesList = new LinkedHashSet<AppControlCategoryEntry>();

        reset();
    }

    @Override
    public boolean equals(final Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null || (getClass() != obj.getClass())) {
            return false;
        }

        final AppControlData that = (AppControlData)obj;
        return this.reportOnlyForBlackList == that.reportOnlyForBlackList
            && this.deleteBlockedApps == that.deleteBlockedApps
            && this.blockSystemAppsInWhiteMode == that.blockSystemAppsInWhiteMode
            && this.mode == that.mode && Objects.equals(this.appList, that.appList)
            && Objects.equals(this.categoriesList, that.categoriesList);
    }

    @Override
    public int hashCode() {
        int result = mode != null ? mode.hashCode() : 0;
        result = 31 * result + (appList != null ? appList.hashCode() : 0);
        result = 31 * result + (categoriesList != null ? categoriesList.hashCode() : 0);
        result = 31 * result + (reportOnlyForBlackList ? 1 : 0);
        result = 31 * result + (deleteBlockedApps ? 1 : 0);
        result = 31 * result + (blockSystemAppsInWhiteMode ? 1 : 0);
        return result;
    }

    @Override
    public void reset() {
        this.mode = AppControlMode.BlackList;

        this.appList.clear();
        this.categoriesList.clear();

        this.reportOnlyForBlackList = false;
        this.deleteBlockedApps = false;
        this.blockSystemAppsInWhiteMode = false;
    }

    @Override
    public byte[] serializeForHash() {
        final List<Object> serializedParts = new ArrayList<Object>();
        final String s = this.mode.name();
        if(s != null) {
            serializedParts.add(s);
        }
        // Each set goes in by its hashCode, which for a Set is the sum of its elements' hash
        // codes. Two sets with the same entries in a different order therefore give the same
        // bytes.
        serializedParts.add(Integer.valueOf(this.appList.hashCode()));
        serializedParts.add(Integer.valueOf(this.categoriesList.hashCode()));
        serializedParts.add(Boolean.valueOf(this.reportOnlyForBlackList));
        serializedParts.add(Boolean.valueOf(this.deleteBlockedApps));
        serializedParts.add(Boolean.valueOf(this.blockSystemAppsInWhiteMode));
        return BinarySerializer.serialize(Collections.unmodifiableList(serializedParts));
    }
}

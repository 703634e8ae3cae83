package com.evvania.kmsshared.settings;

import com.fenvevel.scep.model.ScepConnection;
import com.fenvevel.scep.model.ScepProfile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ScepSectionSettings {
    Map<String,ScepConnection> getConnections();

    Map<String,ScepProfile> getProfiles();

    List<String> getProfilesToDelete();

    Editor edit();

    Subject getSubject();

    interface Editor extends SettingsEditor {
        Editor setProfilesToDelete(List<String> value);
    }

    interface Subject extends BaseSettingsSubject {
    }
}

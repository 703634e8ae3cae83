package com.evvania.libadminkit.settings.filedelivery;

import com.dorrarex.components.dto.reflection.Parameter;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * One file the policy delivers to the device: its id on the server, its name, and where it is
 * saved (a folder under one of the shared storage directories).
 */
public final class FileEntry implements HashSerializable, Serializable {
    private static final long serialVersionUID = 1L;

    /** The shared storage directory a delivered file is saved under; ROOT is the storage top. */
    public enum RootDirType {
        ROOT,
        ALARMS,
        AUDIOBOOKS,
        DCIM,
        DOCUMENTS,
        DOWNLOADS,
        MOVIES,
        MUSIC,
        NOTIFICATIONS,
        PICTURES,
        PODCASTS,
        RECORDINGS,
        RINGTONES,
        SCREENSHOTS
    }

    @Parameter("Guid")
    public String guid = "";

    @Parameter("Name")
    public String name = "";

    @Parameter("DownloadLocation")
    public String downloadLocation = "";

    @Parameter("RootDirType")
    public RootDirType rootDirType = RootDirType.ROOT;

    @Override
    public byte[] serializeForHash() {
        List<Object> parts = new ArrayList<>();
        parts.add(guid);
        parts.add(name);
        parts.add(downloadLocation);
        parts.add(Integer.valueOf(rootDirType.ordinal()));
        return BinarySerializer.serialize(Collections.unmodifiableList(parts));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FileEntry)) return false;
        FileEntry that = (FileEntry) other;
        return Objects.equals(guid, that.guid) && Objects.equals(name, that.name)
                && Objects.equals(downloadLocation, that.downloadLocation) && rootDirType == that.rootDirType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(guid, name, downloadLocation, rootDirType);
    }

    @Override
    public String toString() {
        return "FileEntry{guid='" + guid + "', name='" + name + "', downloadLocation='" + downloadLocation
                + "', rootDirType=" + rootDirType + '}';
    }
}

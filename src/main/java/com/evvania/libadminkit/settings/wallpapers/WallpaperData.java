package com.evvania.libadminkit.settings.wallpapers;

import app.policy.Resettable;

import com.dorrarex.components.dto.reflection.Parameter;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The wallpaper the policy sets: the address of its image, and whether the lock screen gets it
 * too. An empty address means the policy sets no wallpaper.
 */
public final class WallpaperData implements HashSerializable, Serializable, Resettable {
    private static final long serialVersionUID = 1L;

    @Parameter("ImageUrl")
    public String imageUrl;

    @Parameter("ForLockScreenToo")
    public boolean forLockScreenToo;

    public WallpaperData() {
        reset();
    }

    @Override
    public void reset() {
        imageUrl = "";
        forLockScreenToo = false;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isForLockScreenToo() {
        return forLockScreenToo;
    }

    @Override
    public byte[] serializeForHash() {
        List<Object> parts = new ArrayList<>();
        parts.add(imageUrl);
        parts.add(Boolean.valueOf(forLockScreenToo));
        return BinarySerializer.serialize(Collections.unmodifiableList(parts));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WallpaperData)) return false;
        WallpaperData that = (WallpaperData) other;
        return forLockScreenToo == that.forLockScreenToo && Objects.equals(imageUrl, that.imageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imageUrl, forLockScreenToo);
    }
}

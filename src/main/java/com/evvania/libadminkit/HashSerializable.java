package com.evvania.libadminkit;

/**
 * A value whose content hash is reported to the administration server: the bytes depend only on
 * the values that matter, in a fixed order, so equal content gives equal bytes.
 */
public interface HashSerializable {
    byte[] serializeForHash();
}

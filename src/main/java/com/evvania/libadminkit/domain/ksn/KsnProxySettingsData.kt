/*
 * Wraps a list of proxies and turns it into bytes for hashing.
 */
package com.evvania.libadminkit.domain.ksn

import com.evvania.libadminkit.BinarySerializer
import com.evvania.libadminkit.HashSerializable
import java.io.Serializable
import java.util.Collections

data class KsnProxySettingsData(
    val ksnProxy: List<KsnProxy> = emptyList()
) : HashSerializable, Serializable {

    /**
     * Hashes each proxy in list order, so equal content gives equal bytes, but a reordered list
     * gives different bytes.
     */
    override fun serializeForHash(): ByteArray =
        ksnProxy
            .map { it.hashCode() }
            .let { BinarySerializer.serialize(Collections.unmodifiableList(it)) }
}

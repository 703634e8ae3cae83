/*
 * Immutable web clip record of id, name, url and icon. The hash input serializes the four strings
 * in that order, and hashCode folds them as hash * 31 + field hash, starting from 0.
 */
package com.evvania.libadminkit.settings.webclips

import com.evvania.libadminkit.BinarySerializer
import com.evvania.libadminkit.HashSerializable
import java.io.Serializable
import java.util.Collections

data class WebClipsEntry(val id: String, val name: String, val url: String, val icon: String) : HashSerializable, Serializable {

    override fun serializeForHash(): ByteArray =
        BinarySerializer.serialize(Collections.unmodifiableList(listOfNotNull(id, name, url, icon)))

    override fun hashCode(): Int =
        arrayOf(id, name, url, icon)
            .fold(0, { hash: Int, value: String -> hash * 31 + value.hashCode() })

    companion object {
        private const val serialVersionUID = 8380738215189440757L
    }
}

/*
 * Holds an insertion-ordered, duplicate-free set of web clip entries; reset empties it, and
 * serializeForHash serializes a list of each entry's hashCode in set order.
 */
package com.evvania.libadminkit.settings.webclips

import app.policy.Resettable
import com.evvania.libadminkit.BinarySerializer
import com.evvania.libadminkit.HashSerializable
import java.io.Serializable
import java.util.Collections

class WebClipsData : Serializable, HashSerializable, Resettable {

    val urlList: MutableSet<WebClipsEntry> = LinkedHashSet()

    override fun reset() {
        urlList.clear()
    }

    override fun serializeForHash(): ByteArray =
        BinarySerializer.serialize(Collections.unmodifiableList(urlList.map { it.hashCode() }))

    companion object {
        private const val serialVersionUID = 432757932424984824L
    }
}

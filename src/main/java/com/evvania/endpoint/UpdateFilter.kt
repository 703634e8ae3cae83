/*
 * Models an update filter for one app, component and architecture on a fixed Android OS, and
 * produces a colon-separated lookup key, serialized bytes for hashing, and value equality.
 */
package com.evvania.endpoint

import com.evvania.libadminkit.BinarySerializer
import com.evvania.libadminkit.HashSerializable
import java.util.Collections

class UpdateFilter(
    val appId: String,
    val componentId: String,
    val arch: String
) : HashSerializable {

    // Component ids are listed raw, then again with each id prefixed for retranslation.
    fun buildKey(): String {
        val CS = '\u003B'

        val prefix = "RETR1901"
        val cs = CS.toString()
        // Splits on CS and prefixes every piece, so ids x and y joined by CS become RETR1901x CS
        // RETR1901y; an id without CS yields one prefixed piece.
        val postfix = componentId.split(cs).joinToString(separator = cs, transform = { prefix + it })
        return "app=$appId:componentid=$prefix$CS$componentId$CS$postfix:os=$OS:arch=$arch"
    }

    override fun serializeForHash(): ByteArray =
        BinarySerializer.serialize(Collections.unmodifiableList(ArrayList<String>().apply {
            // This order fixes the serialized bytes, so reordering changes every hash.
            add(appId)
            add(componentId)
            add(OS)
            add(arch)
        }))

    override fun hashCode(): Int =
        ((appId.hashCode() * 31 + componentId.hashCode()) * 31 + OS.hashCode()) * 31 + arch.hashCode()

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is UpdateFilter) return false

        if (appId != other.appId) return false
        if (componentId != other.componentId) return false
        // OS is a shared constant, so these three checks agree with hashCode.
        if (arch != other.arch) return false

        return true
    }

    override fun toString(): String =
        "UpdateFilter(appId=$appId, componentId=$componentId, os=$OS, arch=$arch)"

    companion object {
        private const val OS = "Android"
    }
}

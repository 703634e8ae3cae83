/*
 * Serializable value holding a key body and optional integer metadata, with equals and hashCode
 * overridden so the byte array compares by content instead of by reference.
 */
package com.evvania.libadminkit.domain.ksn

import java.io.Serializable

data class KscCert(
    val keyBody: ByteArray,
    val createTime: Int?,
    val keyId: Int?,
    val keyType: Int?,
    val ttl: Int?
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as KscCert

        if (createTime != other.createTime) return false
        if (keyId != other.keyId) return false
        if (keyType != other.keyType) return false
        if (ttl != other.ttl) return false
        if (!keyBody.contentEquals(other.keyBody)) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, so null and 0 give the same hash, but equals still tells them
        // apart.
        var result = createTime ?: 0
        result = 31 * result + keyBody.contentHashCode()
        result = 31 * result + (keyId ?: 0)
        result = 31 * result + (keyType ?: 0)
        result = 31 * result + (ttl ?: 0)
        return result
    }
}

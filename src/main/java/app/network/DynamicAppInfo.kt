/*
 * Wraps one Long ipAddress as a value: equals, hashCode and toString all read only that field, and
 * serializeForHash hands the binary serializer an unmodifiable one-element list holding it.
 */
package app.network

import com.evvania.libadminkit.HashSerializable
import com.evvania.libadminkit.BinarySerializer as ConnectionParamsProcessor
import java.util.ArrayList
import java.util.Collections

class DynamicAppInfo : HashSerializable {
    val ipAddress: Long
    constructor() {
        // The no-argument form yields 0, so it equals, and hashes like, any instance built with
        // 0L.
        ipAddress = 0
    }
    constructor(ipAddress : Long) {
        this.ipAddress = ipAddress
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DynamicAppInfo) {
            return false
        }
        return (ipAddress == (other as DynamicAppInfo).ipAddress)
    }

    override fun toString(): String {
        return "DynamicAppInfo(ipAddress=$ipAddress)"
    }

    override fun hashCode(): Int {
        return ipAddress.hashCode()
    }

    override fun serializeForHash(): ByteArray {
        return ConnectionParamsProcessor.serialize(Collections.unmodifiableList(ArrayList<Any>().apply {
            add(this@DynamicAppInfo.ipAddress)
        }))
    }
}

package com.evvania.endpoint.compliance

import java.util.LinkedHashMap

/**
 * Parameters collected for a policy, together with whether the policy is [enabled].
 */
class PolicyParameters(val enabled: Boolean) {

    /**
     * Keeps insertion order and allows a null key. A repeated key replaces the value and keeps its
     * position.
     */
    val values = LinkedHashMap<String?, Any>()

    fun put(value: Any, key: String?) {
        values[key] = value
    }
}

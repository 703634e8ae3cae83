package com.evvania.endpoint

import result.UnitResult

/**
 * Takes the administration-server connection parameters (and a predefined activation code) that
 * come with the install referrer or the provisioning extras.
 */
interface ConnectionParamsProcessor : EndpointMarker2 {

    /** Applies the parameters of an install referrer, at most once per install. */
    suspend fun parseReferrerString(installReferrerStr: String?): UnitResult

    /** Applies a connection string; false when there is none or it can't be applied. */
    fun initFromReferrer(defaultConnectionParams: String?): Boolean
}

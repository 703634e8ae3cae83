package com.evvania.endpoint.androidforwork

/**
 * The one-time code that links the work profile to the administration server. It is kept
 * encrypted in the Android for Work settings and cleared once it has been used.
 */
interface OneTimeCodeContract {
    /** The decrypted code, or an empty string when none is stored. */
    val oneTimeCode: String

    /** Forgets the stored code and tells the server and the profile listeners about it. */
    fun clearOneTimeCode()
}

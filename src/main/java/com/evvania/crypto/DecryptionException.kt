/*
 * Reports a decryption failure as a GeneralSecurityException, built from a cause, a message, or
 * both.
 */
package com.evvania.crypto

import java.security.GeneralSecurityException

class DecryptionException : GeneralSecurityException {
    public constructor(ex: Exception) : super(ex)
    public constructor(message: String) : super(message)
    public constructor(message: String, ex: Exception) : super(message, ex)
}

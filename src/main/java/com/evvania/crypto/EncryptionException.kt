/*
 * Reports an encryption failure and exposes its message again as msg.
 */
package com.evvania.crypto

import java.security.GeneralSecurityException

public class EncryptionException
constructor(val msg: String) : GeneralSecurityException(msg)

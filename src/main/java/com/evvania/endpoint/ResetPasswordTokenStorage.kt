/*
 * Gives the reset-password token manager a private preferences file, plus the encryptor and Base64
 * processor it uses to store the token.
 */
package com.evvania.endpoint

import android.content.Context
import android.content.SharedPreferences
import codec.Base64Processor
import app.credentials.CredentialsEncryptor

class ResetPasswordTokenStorage(
    context: Context,
    val credentialsEncryptor: CredentialsEncryptor,
    val base64Processor: Base64Processor,
) {
    val prefs: SharedPreferences =
        context.getSharedPreferences("reset_password_token_prefs", Context.MODE_PRIVATE)
}

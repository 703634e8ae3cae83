package com.dorrarex.kts.antitheft.resetpassword

/**
 * The last answer about the reset-password token: Active lets a password be set with it,
 * Inactive means the user has not confirmed the token yet.
 */
enum class ResetPasswordResult {
    Active,
    NotChecked,
    Failed,
    Inactive,
}

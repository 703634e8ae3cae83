package com.dorrarex.kts.antitheft.resetpassword

/** Posted on the anti-theft bus when a pending password could not be set; [status] 5: token inactive. */
class ResetPasswordStatus(val status: Int, val password: String)

package com.dorrarex.kts.antitheft.resetpassword

/** Posted on the anti-theft bus once a pending password was set with the token. */
class ResetPasswordCallback(val manager: ResetPasswordManagerImpl)

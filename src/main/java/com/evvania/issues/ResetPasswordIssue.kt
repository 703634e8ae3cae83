/*
 * Raises a critical password-policy issue whose solve step asks the user to confirm the current
 * device credential using the system keyguard screen.
 */
package com.evvania.issues

import android.app.KeyguardManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dorrarex.view.StringResourceIds

class ResetPasswordIssue : AbstractIssue(ResetPasswordIssue::class.java.name, IssueType.Critical) {
    override fun getTitleRes() = StringResourceIds.issue_password_reset_confirmation_title

    override fun getDescriptionRes() = StringResourceIds.issue_password_reset_confirmation_description

    override fun getFunctionalArea() = FunctionalArea.PasswordProtection

    override fun getSolveButtonRes() = StringResourceIds.issue_password_reset_confirmation_resolve

    override fun getCategory() = IssueCategory.PasswordPolicy

    override fun solve(activity: FragmentActivity) {
        val km = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // The keyguard manager returns null when no secure lock is set. In that case solve exits
        // without launching anything.
        val requestPassword = km.createConfirmDeviceCredentialIntent(title, description) ?: return

        // Starts the confirmation screen with request code 0; the result goes back to the
        // activity.
        activity.startActivityForResult(requestPassword, 0)
    }
}

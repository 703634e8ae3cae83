/*
 * Raises a warning while a web clip shortcut is still missing from the launcher. create builds the
 * issue only when the creator's findMissingShortcut check is true. solve either schedules creation
 * of the missing entry on a secondary thread or, once nothing is missing, clears the stored entry
 * and pushes a fresh create result to the issue controller under the same fixed id.
 */
package com.evvania.issues

import androidx.fragment.app.FragmentActivity
import com.dorrarex.view.StringResourceIds
import com.fenvevel.webclips.WebClipCallback as WebClipsCreator
import com.fenvevel.webclips.WebClipsCreatorImpl
import androidx.core.content.pm.ShortcutManagerCompat as PinShortcutChecker
import app.antivirus.TaskRunnable

class WebClipsIssue(
    private val webClipsCreator: WebClipsCreator
) : AbstractIssue("com.evvania.issues.WebClipsIssue", IssueType.Warning) {
    override fun getTitleRes() = StringResourceIds.issue_webclips_title

    override fun getDescriptionRes() = StringResourceIds.issue_webclips_description

    override fun getFunctionalArea() = FunctionalArea.AppControl

    override fun getSolveButtonRes() = StringResourceIds.issue_webclips_solve_button

    override fun getCategory() = IssueCategory.Sync

    override fun solve(activity: FragmentActivity) {
        val creator = webClipsCreator as WebClipsCreatorImpl
        if (creator.findMissingShortcut()) {
            // Creation is attempted only if the launcher accepts pin-shortcut requests; otherwise
            // solve does nothing.
            if (PinShortcutChecker.isRequestPinShortcutSupported(creator.context)) {
                val entry = creator.missingEntry
                if (entry != null) {
                    // With no stored entry, no task is queued.
                    creator.threads.executeOnSecondary(TaskRunnable(20, creator, entry))
                }
            }
        } else {
            creator.missingEntry = null
            // nothing left to create, refresh the issue state
            val issueManager = creator.issuesService.get() as IssueController
            // create runs the missing-shortcut check again and passes its result, normally null
            // here, for this issue id.
            issueManager.updateIssue(create(creator), "com.evvania.issues.WebClipsIssue")
        }
    }

    companion object {
        @JvmStatic
        fun create(webClipsCreator: WebClipsCreator): WebClipsIssue? =
            if ((webClipsCreator as WebClipsCreatorImpl).findMissingShortcut()) {
                WebClipsIssue(webClipsCreator)
            } else {
                null
            }
    }
}

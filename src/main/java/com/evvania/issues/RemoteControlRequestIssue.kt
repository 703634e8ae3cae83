/*
 * Defines a warning issue for a pending remote control request; solving it opens the session
 * request activity, as a new task where needed, with the ignore_auto_start extra set to true.
 */
package com.evvania.issues

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.fenvevel.remotecontrol.ui.request.RemoteSessionRequestActivity
import app.intents.IntentHelper
import com.evvania.R

class RemoteControlRequestIssue : AbstractIssue(ID, IssueType.Warning) {

    override fun getCategory(): IssueCategory? = null

    override fun getFunctionalArea(): FunctionalArea = FunctionalArea.RemoteControl

    override fun getDescriptionRes(): Int = R.string.issue_remote_control_requested_description

    override fun getSolveButtonRes(): Int = R.string.issue_remote_control_requested_solve_btn

    override fun getTitleRes(): Int = R.string.issue_remote_control_requested_title

    override fun solve(activity: FragmentActivity) {
        val intent = Intent(activity, RemoteSessionRequestActivity::class.java)
        intent.putExtra("ignore_auto_start", true)
        // Must run before startActivity so the new-task adjustment applies to the intent.
        IntentHelper.ensureNewTask(activity, intent)
        activity.startActivity(intent)
    }

    private companion object {

        private const val ID = "RemoteControlRequestIssue"
    }
}

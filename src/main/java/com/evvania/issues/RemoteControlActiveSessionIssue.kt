/*
 * Defines a warning issue shown while a remote control session is active; solving it ends the
 * session by starting the media projection service with an intent that carries the EndedByUser
 * reason. The init block fills the inherited context and settingsProvider from the app component
 * and takes the notifier from the remote control component, so solve relies on state set at
 * construction.
 */
package com.evvania.issues

import androidx.fragment.app.FragmentActivity
import com.fenvevel.remotecontrol.RemoteControlNotifier
import com.fenvevel.remotecontrol.RemoteControlFacade.RdpDisconnectReason
import com.evvania.kmsshared.KMSApplication
import appcomponent.AppComponentHolder
import intents.MediaProjectionIntents as RemoteControlIntentFactory
import remotecomponents.ComponentProvider
import com.evvania.R

class RemoteControlActiveSessionIssue : AbstractIssue(ID, IssueType.Warning) {

    override fun getCategory(): IssueCategory? = null

    override fun getFunctionalArea(): FunctionalArea = FunctionalArea.RemoteControl

    override fun getDescriptionRes(): Int = R.string.issue_remote_control_active_session_description

    override fun getSolveButtonRes(): Int = R.string.issue_remote_control_active_session_solve_btn

    override fun getTitleRes(): Int = R.string.issue_remote_control_active_session_title

    override fun solve(activity: FragmentActivity) {
        // Starts the service from the notifier's context rather than from the passed activity.
        val context = remoteControlFacade.context
        context.startService(
            RemoteControlIntentFactory.mediaProjectionIntent(context, true, RdpDisconnectReason.EndedByUser)
        )
    }

    /**
     * Has no initializer; Kotlin requires the init block to assign it.
     */
    private val remoteControlFacade: RemoteControlNotifier

    private companion object {

        /**
         * A fixed string ID, unlike the issues that use their class name.
         */
        private const val ID = "RemoteControlActiveSessionIssue"
    }

    /**
     * Fills the inherited context and settingsProvider and sets the notifier during
     * construction, before any click can use them.
     */
    init {
        val appComponent = AppComponentHolder.appComponent()
        val remoteControlComponent = ComponentProvider.remoteControlComponent()
        // The cast throws ClassCastException if the application is not a KMSApplication.
        context = appComponent.applicationHolder.application as KMSApplication
        settingsProvider = appComponent.settingsProvider()
        remoteControlFacade = remoteControlComponent.remoteControlNotifier
    }
}

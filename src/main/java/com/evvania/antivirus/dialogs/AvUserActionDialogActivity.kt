/*
 * Shows each threat in a shared static queue as a dialog fragment, one at a time, and passes the
 * user's chosen action back to that threat's listener. startIfPending launches the activity when a
 * threat is queued and no instance is resumed. onResumeFragments either handles an action carried
 * in the intent extra that createActionIntent sets, or adds the dialog for the head of the queue.
 * A Delete on an application threat goes through RemoveAppInvisibleActivity or through a profile
 * sync request, whose ActionAllowed answer arrives in onProfileEvent. finishThreat settles the
 * head and any matching queued threats, then shows the next dialog or finishes.
 */
package com.evvania.antivirus.dialogs

import androidx.fragment.app.FragmentManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.norsavia.antivirus.ThreatType
import com.fenvevel.remotecontrol.DependencyFactory
import com.evvania.antivirus.AvActionType
import com.evvania.antivirus.UserActionInitiatorType
import com.evvania.endpoint.androidforwork.ActionAllowed
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProfileSyncCommand
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType
import com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher
import com.evvania.endpoint.androidforwork.UserActionRequest
import app.antivirus.DetectInfo
import com.evvania.endpoint.androidforwork.WorkProfileInfo
import com.evvania.endpoint.androidforwork.ProfileEvent
import com.evvania.endpoint.androidforwork.ProfileEventListener
import appcomponent.AppComponentHolder as DaggerComponentsProvider
import device.id.HardwareIds as PackageUtils
import threatactions.ActionListener
import useraction.AvActionResult as SessionStateProvider
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * As a ProfileEventListener this activity receives the ActionAllowed answer after a Delete request
 * is sent over profile sync.
 */
class AvUserActionDialogActivity : FragmentActivity(), WizardView, ProfileEventListener {
    
    companion object {
        @JvmField
        val pendingThreats = ConcurrentLinkedQueue<PendingThreat>()

        @JvmField
        val isVisible = AtomicBoolean(false)
        
        @JvmStatic
        @Synchronized
        fun startIfPending(context: Context) {
            if (!pendingThreats.isEmpty()) {
                // The queue is concurrent, so peek can still return null if another thread empties
                // it after the isEmpty check. That is why the null test below is needed.
                val pendingThreat = pendingThreats.peek()
                if (!isVisible.get() && pendingThreat != null) {
                    // NEW_TASK | SINGLE_TOP | CLEAR_TOP | EXCLUDE_FROM_RECENTS
                    val intent = Intent(context, 
                        AvUserActionDialogActivity::class.java)
                        .addFlags(880803840)
                    context.startActivity(intent)
                }
            }
        }
        
        @JvmStatic
        fun showActionDialog(fm: FragmentManager) {
            // Shows nothing when the queue is empty. finishThreat finishes the activity in that
            // case instead of calling this method.
            val pendingThreat = pendingThreats.peek()
            pendingThreat ?: return
            
            val dialogFragment = AvUserActionDialog()
            // The dialog gets only the head's threat and initiator. The head stays in the queue
            // until finishThreat removes it.
            val args = Bundle(2)
            args.putSerializable("ThreatKey", pendingThreat.threat)
            args.putSerializable("InitiatorKey", pendingThreat.initiator)
            dialogFragment.arguments = args
            
            val transaction = fm.beginTransaction()
            // This tag is what onResumeFragments() looks up to avoid adding a second dialog.
            transaction.add(dialogFragment, "AV_USER_ACTION_DIALOG")
            // Allowing state loss lets this run even after state is saved, for example from
            // finishThreat called out of onActivityResult. If the dialog is lost,
            // onResumeFragments adds it again because the tag lookup then finds nothing.
            transaction.commitAllowingStateLoss()
        }
        
        @JvmStatic
        fun createActionIntent(context: Context, 
            actionType: AvActionType, 
            requestCode: Int): PendingIntent {
            // The action is stored as its int actionValue. onResumeFragments reads it back and
            // treats -1 as meaning no action was given.
            val intent = Intent(context, 
                AvUserActionDialogActivity::class.java)
                .addFlags(612892672)
                .putExtra("AV_ACTION_TYPE_EXTRA", actionType.actionValue)
            
            DaggerComponentsProvider.getAppComponent()
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 1140850688 else 1073741824
            
            // PendingIntents whose intents differ only in extras are treated as the same one. A
            // distinct requestCode for each action type keeps them apart.
            return PendingIntent.getActivity(context, requestCode, intent, flags)
        }
    }
    
    lateinit var workProfileRegistry: dagger.Lazy<ResetPasswordTokenDispatcher>
    
    lateinit var removalFactory: dagger.Lazy<RemovalHandler>
    
    override fun onResumeFragments() {
        super.onResumeFragments()
        // An action passed by intent skips the dialog and is applied to the current head of the
        // queue.
        val actionType = intent.getIntExtra("AV_ACTION_TYPE_EXTRA", -1)
        if (actionType != -1) {
            // Removing the extra makes sure the action runs only once. Without this, a later
            // resume (for example after returning from the removal activity) would apply it again.
            intent.removeExtra("AV_ACTION_TYPE_EXTRA")
            handleUserAction(SessionStateProvider(
                AvActionType.findByActionValue(actionType), 
                false, 
                10))
        } else {
            val fm = supportFragmentManager
            if (fm.findFragmentByTag("AV_USER_ACTION_DIALOG") == null) {
                showActionDialog(fm)
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        val appComponent = DaggerComponentsProvider.getAppComponent()
        val appComponent2 = DaggerComponentsProvider.getAppComponent()
        
        // DoubleCheck.lazy creates each dependency on its first get() and returns that same
        // instance afterwards.
        removalFactory = dagger.internal.DoubleCheck.lazy(DependencyFactory(appComponent2, 10))
        workProfileRegistry = dagger.internal.DoubleCheck.lazy(DependencyFactory(appComponent, 11))
        
        // Both lazies are assigned before super.onCreate, so they are ready for the lifecycle
        // callbacks that follow.
        super.onCreate(savedInstanceState)
    }
    
    override fun onDestroy() {
        workProfileRegistry.get()
            .listeners.remove(this)
        super.onDestroy()
    }
    
    override fun onPause() {
        super.onPause()
        isVisible.set(false)
    }
    
    override fun onResume() {
        super.onResume()
        isVisible.set(true)
    }
    
    /**
     * Always acts on the head of the queue and does nothing when the queue is empty.
     */
    fun handleUserAction(action: SessionStateProvider) {
        val pendingThreat = pendingThreats.peek()
        pendingThreat ?: return
        
        val actionType = action.action
        
        // Only a Delete on an application needs an uninstall step. Every other action, including
        // Delete on a non-application threat, is settled at once.
        if (actionType == AvActionType.Delete && pendingThreat.threat.isApplication) {
            val removalHandler = removalFactory.get()
            val initiator = pendingThreat.initiator
            val threat = pendingThreat.threat
            
            // True for any threat that is not in a work profile. For a work profile threat it is
            // true only when this app is profile owner; otherwise the delete is requested over
            // profile sync.
            val workProfileEnabled = if (threat.isWorkProfileThreat) {
                (removalHandler.workProfileChecker.get() as WorkProfileInfo).isProfileOwner()
            } else {
                true
            }
            
            if (workProfileEnabled) {
                val packageName = threat.packageName
                if (packageName == null) {
                    throw IllegalStateException("got null packageName for: $threat")
                }
                
                val intent = RemoveAppInvisibleActivity.createIntent(this, packageName)
                    .putExtra("isWorkProfileThreat", threat.isWorkProfileThreat)
                    .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                
                // The result comes back in onActivityResult under request code 13.
                startActivityForResult(intent, 13)
            } else {
                val threatDispatcher = removalHandler.threatDispatcher
                (threatDispatcher.get() as ResetPasswordTokenDispatcher).addListener(this)
                
                val profileSync = removalHandler.profileSyncSource.get() as 
                    AndroidForWorkManager
                    
                // With no profile connection, the activity answers itself with
                // ActionAllowed(false), so the threat ends as Skip.
                if (profileSync.connected.get()) {
                    val removalResult = ProfileSyncCommandType.UserActionRequestResult
                    val actionValue = AvActionType.Delete.actionValue
                    
                    // The request copies the threat's fields into DetectInfo, with two fields left
                    // null and the Delete action value attached, together with the initiator.
                    val result = UserActionRequest(
                        DetectInfo(
                            threat.fileFullPath,
                            threat.packageName,
                            null,
                            threat.virusName,
                            threat.objectName,
                            threat.threatType,
                            null,
                            threat.severityLevel,
                            threat.categories,
                            threat.isKpsnClientDecision,
                            actionValue
                        ),
                        initiator
                    )
                    
                    profileSync.commandQueue.send(
                        ProfileSyncCommand(removalResult, false),
                        result)
                } else {
                    (threatDispatcher.get() as ResetPasswordTokenDispatcher)
                        .onProfileEvent(ActionAllowed(false))
                }
            }
        } else {
            finishThreat(action, pendingThreat)
        }
    }
    
    override fun onProfileEvent(event: ProfileEvent) {
        if (event is ActionAllowed) {
            val pendingThreat = pendingThreats.peek()
            // The answer is applied to whatever threat is at the head when it arrives. Allowed
            // maps to Delete and refused maps to Skip.
            finishThreat(
                SessionStateProvider(
                    if (event.allowed) AvActionType.Delete else AvActionType.Skip,
                    false,
                    10),
                pendingThreat)
        }
    }
    
    override fun onActivityResult(requestCode: Int, 
        resultCode: Int, 
        data: Intent?) {
        if (requestCode == 13) {
            // A result code of 0 (canceled) leaves the threat queued. For any other code the
            // outcome is judged by whether the package is still installed, not by the code itself.
            if (resultCode != 0) {
                val stillInstalled = PackageUtils.isPackageInstalled(this, pendingThreats.peek().threat.packageName)
                
                val pendingThreat = pendingThreats.peek()
                // For example, if the package is gone the threat finishes as Delete; if it is
                // still installed it finishes as Skip.
                finishThreat(
                    SessionStateProvider(
                        if (!stillInstalled) AvActionType.Delete else AvActionType.Skip,
                        false,
                        10),
                    pendingThreat)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
    
    /**
     * Callers pass the current head of the queue, so the poll below removes this same threat.
     */
    fun finishThreat(
        action: SessionStateProvider, 
        pendingThreat: PendingThreat) {
        
        val listener = pendingThreat.listener.get() as ActionListener?
        if (listener == null) {
            throw AssertionError("Listener can not be null")
        }
        
        listener.onUserAction(action, pendingThreat.threat, pendingThreat.initiator, false)
        pendingThreats.poll()
        
        val threat = pendingThreat.threat
        synchronized(AvUserActionDialogActivity::class.java) {
            val threatType = threat.threatType
            val iterator = pendingThreats.iterator()
            
            // Apply-to-all is never extended from an application threat.
            val applyToAll = action.applyToAll && !threat.isApplication
            val isRiskwareOrAdware = threatType == ThreatType.Adware || 
                threatType == ThreatType.Riskware
            
            while (iterator.hasNext()) {
                val queuedThreat = iterator.next()
                val queuedThreatType = queuedThreat.threat.threatType
                val isQueuedRiskwareOrAdware = queuedThreatType == ThreatType.Adware || 
                    queuedThreatType == ThreatType.Riskware
                
                // Example: if the head is an Adware non-application threat with applyToAll set, a
                // queued Riskware non-application threat from OnDemandScan matches. A queued
                // threat whose type is neither Adware nor Riskware does not match.
                val matchesGroup = applyToAll && 
                    !queuedThreat.threat.isApplication &&
                    queuedThreat.initiator == UserActionInitiatorType.OnDemandScan && 
                    isQueuedRiskwareOrAdware == isRiskwareOrAdware
                // Queued entries equal to the settled threat are always removed, even without
                // applyToAll. The final listener argument tells the listener the entry was a
                // duplicate.
                val isSameThreat = threat == queuedThreat.threat
                
                if (matchesGroup || isSameThreat) {
                    val queuedListener = queuedThreat.listener.get() as ActionListener?
                    if (queuedListener == null) {
                        throw AssertionError("Listener can not be null")
                    }
                    
                    queuedListener.onUserAction(action, queuedThreat.threat, 
                        queuedThreat.initiator, isSameThreat)
                    // Removing through the iterator is supported by ConcurrentLinkedQueue, so the
                    // scan can go on safely after each removal.
                    iterator.remove()
                }
            }
        }
        
        if (!pendingThreats.isEmpty()) {
            showActionDialog(supportFragmentManager)
        } else {
            finish()
        }
    }
}

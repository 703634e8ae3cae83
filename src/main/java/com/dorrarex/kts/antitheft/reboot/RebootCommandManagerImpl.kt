package com.dorrarex.kts.antitheft.reboot

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.telephony.TelephonyManager
import app.logging.Logger2
import com.evvania.endpoint.CommandAttributes
import com.evvania.selfprotection.DeviceAdmin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Reboots the device for a server command as the device owner. The command id is kept under
 * [KEY_COMMAND_ID] until the reboot is done, so a command taken during a call, or before the
 * app was restarted, is carried out once the call ends; its status goes back to the server.
 */
class RebootCommandManagerImpl(
    private val context: Context,
    override val settings: RebootCommandManager.Settings,
    private val scope: CoroutineScope,
) : RebootCommandManager {

    constructor(context: Context) : this(
        context,
        RebootCommandManager.Settings(
            context.getSharedPreferences("reboot_command", Context.MODE_PRIVATE)
        ),
        CoroutineScope(SupervisorJob() + Dispatchers.Main),
    )

    override val telephony: TelephonyManager
        get() = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /** The call state source the idle wait polls. */
    val callStateProvider: TelephonyManager
        get() = telephony

    val storage: RebootCommandManager.Settings
        get() = settings

    /** Resumes a command stored before the app was restarted. */
    fun start() {
        if (settings.preferences.getString(KEY_COMMAND_ID, "").isNullOrEmpty()) {
            return
        }
        scope.launch { awaitCallStateIdle() }
    }

    override fun onRebootCommand(commandId: String) {
        settings.preferences.edit().putString(KEY_COMMAND_ID, commandId).apply()
        scope.launch { startRequestingCallState() }
    }

    suspend fun sendRebootCommand() {
        processPendingRebootCommand()
    }

    override suspend fun processPendingRebootCommand() {
        val commandId = settings.preferences.getString(KEY_COMMAND_ID, "").orEmpty()
        if (commandId.isEmpty()) {
            return
        }
        settings.preferences.edit().remove(KEY_COMMAND_ID).apply()
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        if (!dpm.isDeviceOwnerApp(context.packageName)) {
            Logger2.e(TAG, "Reboot command $commandId dropped: not the device owner")
            CommandAttributes.reportStatus(commandId, "Not the device owner")
            return
        }
        try {
            // Stored before the reboot ends the process; a sync sends it, after the restart at the latest.
            CommandAttributes.reportStatus(commandId, null)
            dpm.reboot(ComponentName(context, DeviceAdmin::class.java))
        } catch (e: SecurityException) {
            Logger2.e(TAG, "Reboot command $commandId failed: ${e.message}")
            CommandAttributes.reportStatus(commandId, e.message)
        }
    }

    companion object {
        const val KEY_COMMAND_ID = "reboot_cmd_id_key"
        private const val TAG = "RebootCommandManager"
    }
}

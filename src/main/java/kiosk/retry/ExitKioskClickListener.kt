/*
 * Handles clicks on the kiosk exit screen. Mode 0 checks the entered exit code, and any other mode
 * just finishes the activity. For mode 0, the typed text is compared with the stored exit code
 * after it is decrypted. A match leaves kiosk mode, clears the stored code, resets the retry
 * counters and timer held by KioskRetryPolicy, requests a sync and closes the screen. A mismatch
 * stores the new attempt count and the elapsed-realtime of the failure, then either starts the
 * lockout countdown or shows the incorrect-code error.
 */
package kiosk.retry

import android.content.SharedPreferences
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dorrarex.view.StringResourceIds
import com.fenvevel.kiosk.exit.ExitKioskModeActivity
import com.evvania.endpoint.SyncManager
import com.fenvevel.kiosk.KioskModeRepositoryImpl
import app.credentials.CredentialsEncryptor
import com.evvania.issues.IssueController
import kiosk.retry.ActivityPermissionCallback

/**
 * mode picks the action taken in onClick, and only 0 runs the exit-code check.
 */
class ExitKioskClickListener(
    val activity: ExitKioskModeActivity,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val exitCodeInput = activity.exitCodeInputReader
                val currentInput = (exitCodeInput.b as StringBuilder).toString()
                // Each callback is cast to ExitKioskModeActivity, so a callback of any other type
                // fails with a ClassCastException. Every callback is checked against the same
                // typed input.
                for (listener in exitCodeInput.c as ArrayList<ActivityPermissionCallback>) {
                    val exitActivity = listener as ExitKioskModeActivity
                    if (exitActivity.settingsProvider.getSingleAppModeSettings().isExitViaCodeAllowed()) {
                        // Stays empty when no exit code is stored or decryption fails
                        var decryptedExitCode = ""
                        // Exceptions are caught and discarded, so a failed read or decrypt is
                        // treated as a wrong code rather than crashing the click.
                        runCatching {
                            val encryptedExitCode =
                                exitActivity.settingsProvider.getSingleAppModeSettings().getEncryptedExitCode()
                            decryptedExitCode = if (encryptedExitCode.length > 0) {
                                (exitActivity.credentialsEncryptor.get() as CredentialsEncryptor).decrypt(encryptedExitCode)
                            } else {
                                ""
                            }
                        }.exceptionOrNull()
                        // The non-empty check keeps an empty input from counting as a match when
                        // no code is stored.
                        if (decryptedExitCode.isNotEmpty() && decryptedExitCode == currentInput) {
                            val kioskModeRepository = exitActivity.kioskModeRepository.get() as KioskModeRepositoryImpl
                            kioskModeRepository.updateKioskState(false)
                            kioskModeRepository.kioskModePreferences.prefs.edit()
                                .putBoolean("is_exited_by_code_key", true).apply()
                            kioskModeRepository.reporter.reports.add(16410)
                            // The stored exit code is cleared after a successful exit, so the same
                            // code no longer matches on a later attempt.
                            exitActivity.settingsProvider.getSingleAppModeSettings().edit()
                                .setEncryptedExitCode("").commitWithoutEvent()
                            (exitActivity.issuesService.get() as IssueController).updateKioskModeIssue()
                            val kioskLockScreenStateHelper =
                                exitActivity.kioskLockScreenStateHelper as KioskRetryPolicy
                            // Cancelling the pending timer and zeroing both retry keys means the
                            // next lock session starts with no failed attempts and no running
                            // countdown.
                            val countDownTimer: CountDownTimer? = kioskLockScreenStateHelper.timer
                            if (countDownTimer != null) {
                                countDownTimer.cancel()
                                kioskLockScreenStateHelper.timer = null
                            }
                            val kiosk = kioskLockScreenStateHelper.kiosk
                            kiosk.prefs.edit().putInt("number_of_exit_code_attempts_key", 0)
                                .apply()
                            kiosk.prefs.edit().putLong("last_failed_unlock_realtime_key", 0L)
                                .apply()
                            (exitActivity.endpointService.get() as SyncManager).requestSync(true)
                            exitActivity.finish()
                            // Skips the failure handling for this callback once it has exited.
                            continue
                        }
                    }
                    // Reached when exit by code is not allowed or the input does not match. The
                    // count is read, incremented and written back, so a stored 4 becomes 5.
                    val kiosk = (exitActivity.kioskLockScreenStateHelper as KioskRetryPolicy).kiosk
                    val attempts = kiosk.prefs.getInt("number_of_exit_code_attempts_key", 0) + 1
                    val preferences: SharedPreferences = kiosk.prefs
                    preferences.edit().putInt("number_of_exit_code_attempts_key", attempts)
                        .apply()
                    // elapsedRealtime counts from boot, including deep sleep, and is not affected
                    // by changes to the wall clock.
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    preferences.edit()
                        .putLong("last_failed_unlock_realtime_key", elapsedRealtime)
                        .apply()
                    // Five failed attempts lock the input
                    if ((exitActivity.kioskLockScreenStateHelper as KioskRetryPolicy).kiosk.prefs.getInt(
                            "number_of_exit_code_attempts_key",
                            0,
                        ) >= 5
                    ) {
                        // With 4 failures already stored, this click writes 5, reaches the
                        // threshold, and starts the countdown instead of showing the error text.
                        exitActivity.startLockoutCountdown()
                        continue
                    }
                    (exitActivity.binding.fourth as Button).isEnabled = true
                    exitActivity.setErrorTextColor(true)
                    (exitActivity.binding.third as TextView).visibility = View.VISIBLE
                    val string = exitActivity.getString(
                        StringResourceIds.exit_kiosk_incorrect_code_entered,
                    )
                    (exitActivity.binding.third as TextView).text = string
                }
            }

            else -> {
                // Any mode other than 0 closes the activity without touching kiosk state or retry
                // counters.
                activity.finish()
            }
        }
    }
}

/*
 * Runs one of three jobs chosen by kind, casting target to the type that job needs, so a kind that
 * does not match its target throws ClassCastException. Kind 0 reads a persisted Firebase
 * installation entry from an a_2, registers it or refreshes its auth token when needed, and passes
 * the resulting entries to that object's callbacks. Kind 1 asks an AppCategoryManager to
 * categorize installed apps and schedules a recurring CategorizationCheckTask when that returns
 * false. Any other kind shows the soft keyboard for a View.
 */
package app.async

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import android.view.View
import com.google.firebase.installations.FirebaseInstallationsException
import com.google.firebase.installations.a_2
import com.google.firebase.installations.local.PersistedInstallation.RegistrationStatus
import com.evvania.endpoint.appfiltering.AppCategoryManager
import com.evvania.endpoint.appfiltering.CategorizationCheckTask
import app.logging.Logger2
import com.google.firebase.installations.local.PersistedInstallationEntry
import ui.KeyboardHelper
import java.io.IOException
import java.util.concurrent.TimeUnit

class TaskRunnable : Runnable {
    val kind: Int
    val target: Any?
    val flag: Boolean

    /**
     * kind must match the runtime type of target: 0 for a_2, 1 for AppCategoryManager, and any
     * other value for View.
     */
    constructor(target: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.target = target
        this.flag = flag
    }

    /**
     * Fixes kind to 1, so run always takes the app categorization branch.
     */
    constructor(target: AppCategoryManager, flag: Boolean) {
        this.kind = 1
        this.target = target
        this.flag = flag
    }

    override fun run() {
        when (kind) {
            0 -> {
                val target = this.target as a_2
                val forceRefresh = this.flag

                // The entry is read while holding the lock on a_2.m. The Logger2.acquire result is
                // released even when reading throws, and check throws IllegalStateException for an
                // empty app name.
                val installationEntry = synchronized(a_2.m) {
                    val app = target.a
                    check(app.name.isNotEmpty())
                    val store = Logger2.acquire(app.applicationContext)
                    try {
                        target.c.readPersistedInstallationEntryValue()
                    } finally {
                        if (store != null) {
                            store.release()
                        }
                    }
                }
                var installationEntryAfterClientRegistration: PersistedInstallationEntry
                try {
                    val status = installationEntry.registrationStatus
                    // Entries that failed or never registered go through i. Other entries are
                    // refreshed through c only when the refresh is forced or the token has
                    // expired. Example: a REGISTERED entry with forceRefresh false and an
                    // unexpired token returns at the else branch without any callback.
                    if (status == RegistrationStatus.REGISTER_ERROR || status == RegistrationStatus.UNREGISTERED) {
                        installationEntryAfterClientRegistration = target.i(installationEntry)
                    } else {
                        if (forceRefresh || target.d.isAuthTokenExpired(installationEntry)) {
                            installationEntryAfterClientRegistration = target.c(installationEntry)
                        } else {
                            return
                        }
                    }
                } catch (e: FirebaseInstallationsException) {
                    // Only FirebaseInstallationsException is passed to j here; any other exception
                    // propagates out of run.
                    target.j(e)
                    return
                }
                target.f(installationEntryAfterClientRegistration)
                target.m(installationEntry, installationEntryAfterClientRegistration)
                if (installationEntryAfterClientRegistration.registrationStatus == RegistrationStatus.REGISTERED) {
                    val authToken = installationEntryAfterClientRegistration.authToken
                    target.l(authToken)
                }
                // Exactly one of j or k is called. REGISTER_ERROR, NOT_GENERATED and
                // ATTEMPT_MIGRATION go to j with an exception, and any other status goes to k.
                val status = installationEntryAfterClientRegistration.registrationStatus
                if (status == RegistrationStatus.REGISTER_ERROR) {
                    target.j(
                        FirebaseInstallationsException(
                            FirebaseInstallationsException.Status.BAD_CONFIG
                        )
                    )
                } else if (status == RegistrationStatus.NOT_GENERATED || status == RegistrationStatus.ATTEMPT_MIGRATION) {
                    target.j(
                        IOException(
                            "Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."
                        )
                    )
                } else {
                    target.k(installationEntryAfterClientRegistration)
                }
            }
            1 -> {
                val target = this.target as AppCategoryManager
                val flag = this.flag
                // categorizeInstalledApps runs on every call. The check task is scheduled only if
                // that call returned false, flag is set, the network is connected and the manager
                // is not paused; it first runs after one minute and then every minute.
                if (!target.categorizeInstalledApps() && flag && target.isNetworkConnected() && !target.isPaused) {
                    val task = CategorizationCheckTask(null, target)
                    target.scheduler.scheduleWithFixedDelay(task, 1, 1, TimeUnit.MINUTES)
                }
            }
            else -> {
                val target = this.target as View
                val focus = this.flag
                // With focus set, an available insets controller shows the IME and ends the call;
                // otherwise showSoftInput is used.
                if (focus) {
                    val controller = ViewCompat.getWindowInsetsController(target)
                    if (controller != null) {
                        controller.show(WindowInsetsCompat.Type.ime())
                        return
                    }
                }
                val inputMethodManager = KeyboardHelper.getInputMethodManager(target)
                inputMethodManager.showSoftInput(target, 0x1)
            }
        }
    }
}

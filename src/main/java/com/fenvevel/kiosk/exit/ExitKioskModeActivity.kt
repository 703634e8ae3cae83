/*
 * Shows a keypad screen where a four-digit code is typed to leave kiosk mode, and holds off
 * further tries after repeated failures. onCreate builds the dependencies, inflates and checks the
 * layout, and registers the activity in exitCodeInputReader.c; digit and clear buttons are bound
 * to listeners built on that same reader. run() mirrors the reader's typed code into the PIN view
 * and enables unlock only for exactly four digits outside a lockout. The attempt count and the
 * last failure time are read through KioskRetryPolicy's preferences, and startLockoutCountdown
 * turns them into a remaining wait driven by a LockoutCountdownTimer. The lockoutActive flag and
 * the policy's timer are shared between these paths, and onDestroy undoes the registration and
 * cancels the timer.
 */
package com.fenvevel.kiosk.exit

import javax.inject.Provider
import app.dependency.LazyDependencyFactory
import app.di.ComponentHolder
import injection.Injector as Preconditions
import app.lazy.LazyProviders
import app.ui.ViewFinder
import app.antivirus.ServiceFactory
import app.bridge.RetryClickListener
import app.core2.SupplierAdapter
import app.updater2.ByteBufferHandler
import kiosk.retry.ActivityPermissionCallback
import kiosk.retry.ExitKioskClickListener
import kiosk.retry.KioskRetryPolicy
import lockscreen.LockoutCountdownTimer
import lockscreen.ViewClickHandler
import com.google.android.gms.internal.measurement.o1_2
import com.dorrarex.view.BaseAppCompatActivity
import com.dorrarex.view.BoldTagFormatter
import com.dorrarex.view.ColorResources
import com.norsavia.wifi.impl.AntiThiefPermissionHelper
import com.fenvevel.kiosk.KioskIds
import com.fenvevel.kiosk.KioskLayouts
import com.fenvevel.kiosk.KioskModeListener
import com.fenvevel.kiosk.KioskModePreferences
import com.evvania.events.ScanEvent
import com.evvania.kmsshared.settings.SettingsProvider
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Guideline

class ExitKioskModeActivity : BaseAppCompatActivity(), ActivityPermissionCallback {

    lateinit var settingsProvider: SettingsProvider

    lateinit var scanEvent: ScanEvent

    /**
     * Held as Provider<*> and created lazily from a ServiceFactory, so nothing shown here resolves
     * the underlying object.
     */
    lateinit var kioskModeRepository: Provider<*>

    lateinit var credentialsEncryptor: Provider<*>

    lateinit var kioskLockScreenStateHelper: KioskModeListener

    lateinit var fontManager: BoldTagFormatter

    /**
     * Holds the typed code in its b field as a StringBuilder, which run() reads; the activity
     * registers itself in its c field.
     */
    lateinit var exitCodeInputReader: o1_2

    lateinit var issuesService: Provider<*>

    lateinit var endpointService: Provider<*>

    /**
     * Holds the six views in a fixed order: first root FrameLayout, second back button, third
     * error text, fourth unlock button, fifth keypad GridLayout, sixth PIN text view.
     */
    lateinit var binding: AntiThiefPermissionHelper
    /**
     * While true, run() keeps the error text visible and the unlock button disabled whatever is
     * typed.
     */
    var lockoutActive = false
    /**
     * matches() needs the whole string to fit, so "1234" passes while "123" and "12345" do not.
     */
    val pinPattern: Regex = Regex("\\d{4}")


    /**
     * Every lateinit field is assigned before super.onCreate, so later steps and any callback that
     * reads them find them set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val application = ComponentHolder.daggerComponentsProvider
        val component = application.applicationComponent()
        val fontModule = SupplierAdapter(23)
        val helperFactory = ServiceFactory(component, 9)
        val settingsHelperFactory = ServiceFactory(component, 6)
        val binderFactory = ServiceFactory(component, 8)
        val viewModelFactory = ServiceFactory(component, 7)
        val events: ScanEvent = component.activityEvents()
        Preconditions.checkProvided(events)
        scanEvent = events
        val settings = component.settingsProvider()
        Preconditions.checkProvided(settings)
        settingsProvider = settings
        kioskModeRepository = LazyDependencyFactory.create(helperFactory)
        credentialsEncryptor = LazyDependencyFactory.create(settingsHelperFactory)
        val context: Context = component.contextModule.context
        Preconditions.checkFromComponent(context)
        val preferences = KioskModePreferences(context)
        kioskLockScreenStateHelper = KioskRetryPolicy(preferences)
        fontManager = LazyProviders.create(fontModule, context)
        exitCodeInputReader = o1_2(4)
        issuesService = LazyDependencyFactory.create(binderFactory)
        endpointService = LazyDependencyFactory.create(viewModelFactory)

        super.onCreate(savedInstanceState)
        if (!settingsProvider.singleAppModeSettings.isExitViaCodeAllowed()) {
            finish()
        }

        // Inflated without a parent; the root is attached to the window only by setContentView
        // below.
        val contentView = layoutInflater.inflate(KioskLayouts.activity_exit_kiosk_mode, null, false)

        // Builds the exception with the resource name of the missing ID, so a layout that lacks a
        // required view fails at once with a readable message.
        fun missingViewError(id: Int) =
            NullPointerException("Missing required view with ID: " + contentView.resources.getResourceName(id))

        (ViewFinder.findView(KioskIds.button_0, contentView) as Button?) ?: throw missingViewError(KioskIds.button_0)
        (ViewFinder.findView(KioskIds.button_1, contentView) as Button?) ?: throw missingViewError(KioskIds.button_1)
        (ViewFinder.findView(KioskIds.button_2, contentView) as Button?) ?: throw missingViewError(KioskIds.button_2)
        (ViewFinder.findView(KioskIds.button_3, contentView) as Button?) ?: throw missingViewError(KioskIds.button_3)
        (ViewFinder.findView(KioskIds.button_4, contentView) as Button?) ?: throw missingViewError(KioskIds.button_4)
        (ViewFinder.findView(KioskIds.button_5, contentView) as Button?) ?: throw missingViewError(KioskIds.button_5)
        (ViewFinder.findView(KioskIds.button_6, contentView) as Button?) ?: throw missingViewError(KioskIds.button_6)
        (ViewFinder.findView(KioskIds.button_7, contentView) as Button?) ?: throw missingViewError(KioskIds.button_7)
        (ViewFinder.findView(KioskIds.button_8, contentView) as Button?) ?: throw missingViewError(KioskIds.button_8)
        (ViewFinder.findView(KioskIds.button_9, contentView) as Button?) ?: throw missingViewError(KioskIds.button_9)
        (ViewFinder.findView(KioskIds.button_clear, contentView) as Button?) ?: throw missingViewError(KioskIds.button_clear)
        (ViewFinder.findView(KioskIds.button_emergency_call, contentView) as Button?) ?: throw missingViewError(KioskIds.button_emergency_call)
        (ViewFinder.findView(KioskIds.error_text_top_margin_line, contentView) as Guideline?) ?: throw missingViewError(KioskIds.error_text_top_margin_line)
        // Views whose result is discarded are still looked up only to make sure the layout
        // contains them.
        val exitKioskBackButton = (ViewFinder.findView(KioskIds.exit_kiosk_back_button, contentView) as Button?) ?: throw missingViewError(KioskIds.exit_kiosk_back_button)
        val exitKioskErrorText = (ViewFinder.findView(KioskIds.exit_kiosk_error_text, contentView) as TextView?) ?: throw missingViewError(KioskIds.exit_kiosk_error_text)
        (ViewFinder.findView(KioskIds.exit_kiosk_info_text, contentView) as TextView?) ?: throw missingViewError(KioskIds.exit_kiosk_info_text)
        // The layout root must be a FrameLayout; any other root type makes this cast throw.
        val exitKioskModeRoot = contentView as FrameLayout
        val exitKioskUnlockButton = (ViewFinder.findView(KioskIds.exit_kiosk_unlock_button, contentView) as Button?) ?: throw missingViewError(KioskIds.exit_kiosk_unlock_button)
        (ViewFinder.findView(KioskIds.info_text_bottom_margin_line, contentView) as Guideline?) ?: throw missingViewError(KioskIds.info_text_bottom_margin_line)
        (ViewFinder.findView(KioskIds.keypad_bottom_line, contentView) as Guideline?) ?: throw missingViewError(KioskIds.keypad_bottom_line)
        (ViewFinder.findView(KioskIds.keypad_top_margin_line, contentView) as Guideline?) ?: throw missingViewError(KioskIds.keypad_top_margin_line)
        val lockKeyguardKeypadLayout = (ViewFinder.findView(KioskIds.lock_keyguard_keypad_layout, contentView) as GridLayout?) ?: throw missingViewError(KioskIds.lock_keyguard_keypad_layout)
        (ViewFinder.findView(KioskIds.lock_screen_logo, contentView) as AppCompatImageView?) ?: throw missingViewError(KioskIds.lock_screen_logo)
        (ViewFinder.findView(KioskIds.logo_left_border_line, contentView) as Guideline?) ?: throw missingViewError(KioskIds.logo_left_border_line)
        (ViewFinder.findView(KioskIds.logo_right_border_line, contentView) as Guideline?) ?: throw missingViewError(KioskIds.logo_right_border_line)
        (ViewFinder.findView(KioskIds.logo_top_border_line, contentView) as Guideline?) ?: throw missingViewError(KioskIds.logo_top_border_line)
        val pinTextView = (ViewFinder.findView(KioskIds.pinTextView, contentView) as TextView?) ?: throw missingViewError(KioskIds.pinTextView)
        // Argument order fixes what first through sixth mean in the rest of the class, so it must
        // not be reordered.
        binding = AntiThiefPermissionHelper(exitKioskModeRoot, exitKioskBackButton, exitKioskErrorText, exitKioskUnlockButton, lockKeyguardKeypadLayout, pinTextView)

        // The unlock button starts disabled until run() sees a full four-digit code.
        setContentView(exitKioskModeRoot)
        (binding.fourth as Button).isEnabled = false
        // The whole screen gets the regular face, and the keypad is then given the medium face.
        fontManager.applyFont(binding.first as FrameLayout, "RobotoCondensed-Regular")
        fontManager.applyFont(binding.fifth as GridLayout, "Roboto-Medium")
        (exitCodeInputReader.c as ArrayList<Any?>).add(this)

        // All ten digit buttons share one handler that is given this ID array along with the
        // reader.
        val digitButtonIds = intArrayOf(KioskIds.button_0, KioskIds.button_1, KioskIds.button_2, KioskIds.button_3, KioskIds.button_4, KioskIds.button_5, KioskIds.button_6, KioskIds.button_7, KioskIds.button_8, KioskIds.button_9)
        val clickHandler = ViewClickHandler(exitCodeInputReader, digitButtonIds, 1)

        // findViewById with !! cannot fail here because every one of these IDs was already checked
        // above.
        for (identifier in digitButtonIds) {
            (binding.first as FrameLayout).findViewById<View>(identifier)!!.setOnClickListener(clickHandler)
        }
        (binding.first as FrameLayout).findViewById<View>(KioskIds.button_clear)!!.setOnClickListener( RetryClickListener(exitCodeInputReader, 2) )

        // Fonts are set on the back and unlock buttons after the screen-wide font.
        fontManager.applyFont(binding.second as Button, "Roboto-Medium")
        fontManager.applyFont(binding.fourth as Button, "Roboto-Medium")
        (binding.fourth as Button).setOnClickListener( ExitKioskClickListener(this, 0) )
        (binding.second as Button).setOnClickListener( ExitKioskClickListener(this, 1) )
        // A stored count of five or more restarts the lockout on every creation, so closing and
        // reopening the screen does not skip the wait.
        val kioskPolicy = kioskLockScreenStateHelper as KioskRetryPolicy
        if (kioskPolicy.kiosk.prefs.getInt("number_of_exit_code_attempts_key", 0) >= 5) {
            startLockoutCountdown()
        }
    }

    /**
     * Unregistering and cancelling the pending timer keeps callbacks from reaching a destroyed
     * activity.
     */
    override fun onDestroy() {
        (exitCodeInputReader.c as ArrayList<Any?>).remove(this)
        (kioskLockScreenStateHelper as KioskRetryPolicy).timer?.cancel()
        super.onDestroy()
    }

    // Back navigation is ignored on this screen.
    override fun onBackPressed() {}

    /**
     * Called by the exit reader after each change of the typed code: the code is shown, and outside
     * a lockout the error goes and the unlock button is enabled once four digits are typed.
     */
    override fun run() {
        // The shown text is always the reader's full current code, not a per-digit update.
        val code = (exitCodeInputReader.b as StringBuilder).toString()
        (binding.sixth as TextView).text = code
        // Clearing the error during a lockout would hide the lockout message, so it is reset only
        // outside one.
        if (!lockoutActive) {
            setErrorTextColor(false)
            (binding.third as TextView).visibility = View.GONE
        }
        (binding.fourth as Button).isEnabled = !lockoutActive && pinPattern.matches(code)
    }

    /**
     * Shows the error, sets lockoutActive and disables unlock before the wait is computed, so no
     * typed code can be submitted meanwhile.
     */
    fun startLockoutCountdown() {
        setErrorTextColor(true)
        (binding.third as TextView).visibility = View.VISIBLE
        lockoutActive = true
        (binding.fourth as Button).isEnabled = false

        // Called either at once below or by the timer when the countdown ends.
        val onLockoutFinished = ByteBufferHandler(this, 7)
        val retryPolicy = kioskLockScreenStateHelper as KioskRetryPolicy
        // Cancelling first keeps at most one countdown running if the lockout is started again.
        retryPolicy.timer?.cancel()
        // Elapsed realtime is used here and must match the clock the failure time was saved with.
        val now = SystemClock.elapsedRealtime()
        val preferences = retryPolicy.kiosk
        val lastFailedUnlock = preferences.prefs.getLong("last_failed_unlock_realtime_key", 0L)
        // Lockout duration grows with each failed attempt beyond the fifth.
        val excessAttempts = Math.max(0, preferences.prefs.getInt("number_of_exit_code_attempts_key", 0) - 5)
        // The step index is clamped to the last entry, so counts past the end of the array reuse
        // the longest listed delay.
        val lockoutDurations = KioskRetryPolicy.retryDelaysMs
        val step = Math.min(excessAttempts, lockoutDurations.size - 1)
        // Remaining wait is the step's delay minus the time since the last failure, clamped to
        // 0..delay. With a 30000 ms delay and a failure 10000 ms ago, the wait is 20000 ms. If the
        // stored time is later than now, the difference is negative and the wait is capped at the
        // full 30000 ms.
        val remaining = Math.min(Math.max(0L, lockoutDurations[step] - (now - lastFailedUnlock)), lockoutDurations[step])
        // When the wait has already passed (including a missing failure time read as 0), the
        // finish step runs at once with no timer.
        if (remaining != 0L) {
            // The timer is stored on the policy so onDestroy and a later lockout can cancel it.
            val timer = LockoutCountdownTimer(remaining, KioskRetryPolicy.pollIntervalMs, onLockoutFinished, 1)
            retryPolicy.timer = timer
            timer.start()
        } else {
            onLockoutFinished.onFinished()
        }
    }

    /**
     * Colours the PIN text, not the error text: critical colour during a lockout, primary colour
     * otherwise.
     */
    fun setErrorTextColor(isError: Boolean) {
        // Below API 23 nothing is changed, because the theme-taking getColor overload used here
        // needs that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A new, empty theme is created for each lookup rather than using the activity's
            // theme.
            val resources = (binding.sixth as TextView).getResources()

            val color = if (isError) {
                resources.getColor(ColorResources.mt_marina_issue_critical, resources.newTheme())
            } else {
                resources.getColor(ColorResources.mt_marina_primary_color, resources.newTheme())
            }

            (binding.sixth as TextView).setTextColor(color)
        }
    }

    companion object {
        const val defaultValue = 0
    }
}

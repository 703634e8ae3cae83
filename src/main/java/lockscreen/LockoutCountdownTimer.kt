package lockscreen

import android.os.CountDownTimer
import android.widget.TextView
import com.dorrarex.view.StringResourceIds
import com.fenvevel.kiosk.exit.ExitKioskModeActivity
import app.updater2.ByteBufferHandler
import app.format.DurationFormatter
import lockscreen.PinLockScreen
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Counts down a lockout after wrong code entries; [kind] selects the screen whose message is updated. */
class LockoutCountdownTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    val target: Any,
    val kind: Int,
) : CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * When the lockout ends, kind 0 ends the lock screen's lockout, and every other kind updates the
     * exit screen's input state.
     */
    override fun onFinish() {
        when (kind) {
            0 -> {
                (target as PinLockScreen).endLockout()
            }
            else -> {
                (target as ByteBufferHandler).updateInputState()
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        when (kind) {
            0 -> {
                // The conversion truncates, so 1999 ms left shows as 1 second.
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                val host = target as PinLockScreen
                val messageView = host.errorTextView
                val textFormat = StringResourceIds.incorrect_pincode_entered_next_try_in
                val context = host.context
                messageView.text = context.getString(textFormat, DurationFormatter.format(context, seconds))
            }
            else -> {
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                // Any kind other than 0 needs the lockout's owner to be an ExitKioskModeActivity,
                // or this cast throws.
                val activity = (target as ByteBufferHandler).owner as ExitKioskModeActivity
                val binding = activity.binding
                val textFormat = StringResourceIds.exit_kiosk_incorrect_code_entered_next_try_in
                // Up to one hour the remaining time is shown as mm:ss, above that in whole hours.
                val duration = if (seconds <= TimeUnit.HOURS.toSeconds(1L)) {
                    // Exactly one hour still takes this branch, so 3600 s shows as "60:00". 125 s
                    // shows as "02:05".
                    val minutes = TimeUnit.SECONDS.toMinutes(seconds).toInt()
                    val remainingSeconds = (seconds - TimeUnit.MINUTES.toSeconds(minutes.toLong())).toInt()
                    String.format(Locale.ROOT, "%02d:%02d", minutes, remainingSeconds)
                } else {
                    // Hours are truncated, so 5400 s (90 minutes) shows as 1 hour.
                    val hours = TimeUnit.SECONDS.toHours(seconds).toInt()
                    activity.getString(StringResourceIds.issue_compliance_hours_left_abbreviation, hours)
                }
                val message = activity.getString(textFormat, duration)
                (binding.third as TextView).text = message
            }
        }
    }
}

/*
 * Shows the time left until endTime as the prefix followed by DurationFormatter text, or shows
 * timerStoppedText once nothing remains and that text is set. startTimer replaces any running
 * CountDownTimerTask with a new one built from startTime, endTime and a SignedConfigHolder
 * wrapping this view. It posts the task's runnable on the task's handler and writes the first text
 * straight away, while cancelTimer removes that runnable and clears the text. Attaching to a
 * window starts the timer, detaching cancels it, and each setCountDownTimer call stores the dates
 * and restarts.
 */
package com.dorrarex.components.views;

import app.fenvoro.DispatchTask;

import countdown.CountDownTimerTask;

import app.customization.SignedConfigHolder;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Date;

import app.format.DurationFormatter;

public class CountDownTextView extends AppCompatTextView {
    public Runnable timerFinishAction;
    public Date startTime;
    public Date endTime;
    public CountDownTimerTask timer;
    /** Put before the remaining time; empty unless set with the three-argument setCountDownTimer. */
    public String prefix = "";
    /** Shown instead of the remaining time once it has run out; null keeps showing the time. */
    public String timerStoppedText;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CountDownTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Clears the text even when no timer exists, so a view missing either date shows nothing.
     */
    public final void cancelTimer() {
        CountDownTimerTask countDownTimerTask = this.timer;
        if (countDownTimerTask != null) {
            ((Handler) countDownTimerTask.handler).removeCallbacks((DispatchTask) countDownTimerTask.task);
        }
        setText((CharSequence) null);
        this.timer = null;
    }

    public final void startTimer() {
        // Cancelling first keeps at most one runnable of this view posted at a time.
        cancelTimer();
        if (this.startTime == null || this.endTime == null) {
            return;
        }
        CountDownTimerTask countDownTimerTask = new CountDownTimerTask(this.startTime, this.endTime, new SignedConfigHolder(this));
        this.timer = countDownTimerTask;
        ((Handler) countDownTimerTask.handler).post((DispatchTask) countDownTimerTask.task);
        Context context = getContext();
        CountDownTimerTask countDownTimerTask2 = this.timer;
        countDownTimerTask2.getClass();
        // Example: an end 2,500 ms ahead gives 2500 / 1000 = 2.5, shown as 3 seconds; an end
        // already past is clamped to 0, which selects the stopped text if one is set.
        long currentTimeMillis = System.currentTimeMillis();
        // Remaining time rounded up to whole seconds
        showRemaining(context, (long) Math.ceil(Math.max(countDownTimerTask2.endTimeMillis - currentTimeMillis, 0L) / 1000.0F));
    }

    /**
     * Shows the prefix and the remaining seconds, or the stopped text once none remain and one is
     * set.
     */
    public final void showRemaining(Context context, long remainingSeconds) {
        // Zero seconds with no stopped text still shows the prefix and a zero duration.
        if (remainingSeconds <= 0 && this.timerStoppedText != null) {
            setText(this.timerStoppedText);
        } else {
            setText(this.prefix + DurationFormatter.format(context, remainingSeconds));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Restarts from the stored dates, so a reattached view shows a freshly computed remaining
        // time.
        startTimer();
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Removes the posted runnable so none of this view's runnables stays posted after detach.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    public void setCountDownTimer(Date date, Date date2) {
        this.startTime = date;
        this.endTime = date2;
        // Restarts at once, whether or not the view is attached; a null date on either side only
        // clears the text.
        startTimer();
    }

    /**
     * As {@link #setCountDownTimer(Date, Date)}, with the prefix put before the remaining time.
     */
    public void setCountDownTimer(Date date, Date date2, String prefix) {
        // A null prefix becomes empty, so the shown text never starts with the word null.
        this.prefix = prefix != null ? prefix : "";
        setCountDownTimer(date, date2);
    }

    public void setTimerStoppedText(String timerStoppedText) {
        this.timerStoppedText = timerStoppedText;
    }

    public void setOnTimerFinishAction(Runnable timerFinishAction) {
        this.timerFinishAction = timerFinishAction;
    }
}

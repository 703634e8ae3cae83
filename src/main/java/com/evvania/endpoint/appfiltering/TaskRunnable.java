package com.evvania.endpoint.appfiltering;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.antivirus2.UiUtils;
import app.crashlytics.RateLimiter;
import app.wizard2.LicenseActivationPage;

import com.evvania.endpoint.compliance.DefaultComplianceService;
import com.evvania.endpoint.compliance.PolicyCheckTask;
import com.evvania.events.BaseKesEventRepositoryImpl;
import com.evvania.events.EventHandler;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.events.TypedEventListener;
import com.evvania.issues.IssueController;
import com.evvania.kmsshared.ConnectivityState;
import com.evvania.kmsshared.alarmscheduler.AlarmEvent;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * One unit of work handed to an executor. kind selects what is done with target and argument;
 * a target or argument of another type than its kind expects fails with ClassCastException when
 * the task runs.
 */
public final class TaskRunnable implements Runnable {
    /** How long kind 22 waits at most for queued reports to be handed to the transport. */
    private static final long REPORT_FLUSH_TIMEOUT_MS = 2000L;

    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
            case 2:
            case 3:
                // A protection, app state or work profile change: the compliance policies are
                // checked again.
                new PolicyCheckTask((DefaultComplianceService) target, 0).run();
                return;
            case 4:
                deliverByType((KeyedEventRepositoryImpl) target, argument);
                return;
            case 5:
                deliver((BaseKesEventRepositoryImpl) target, argument);
                return;
            case 6:
                // A work profile change affects the profile and password issues, so all issues
                // are computed again.
                ((IssueController) target).refresh();
                return;
            case 9:
                runRescheduledEvents((Set<?>) argument);
                return;
            case 17: {
                LicenseActivationPage page = (LicenseActivationPage) target;
                // Retry is usable only while a network is available.
                page.retryButton.setEnabled(((ConnectivityState) argument).isConnected());
                return;
            }
            case 18:
                ((LicenseActivationPage) target).activateLicense((String) argument);
                return;
            case 19:
                showActivationFailure((LicenseActivationPage) target);
                return;
            case 22:
                awaitReportsFlushed((RateLimiter) target, (CountDownLatch) argument);
                return;
            case 26:
                ((com.evvania.endpoint.upgrade.UpgradeCompletionReceiver) target).updateLastUpdateTime();
                return;
            default:
                throw new IllegalArgumentException("Unknown task kind " + kind);
        }
    }

    private static void deliver(BaseKesEventRepositoryImpl repository, Object event) {
        for (EventHandler listener : repository.getListeners()) {
            listener.onEvent(event);
        }
    }

    /**
     * Only the listeners registered for the event's own class get it.
     */
    private static void deliverByType(KeyedEventRepositoryImpl repository, Object event) {
        List<? extends TypedEventListener<?>> listeners;
        synchronized (repository) {
            listeners = repository.getListenersByEventType().get(event.getClass());
        }
        if (listeners == null) {
            return;
        }
        for (TypedEventListener<?> listener : listeners) {
            listener.onEvent(event);
        }
    }

    /**
     * The events that were overdue before the schedule changed and are no longer run now, as a
     * due event would have.
     */
    private static void runRescheduledEvents(Set<?> events) {
        for (Object event : events) {
            ((AlarmEvent) event).run();
        }
    }

    private static void showActivationFailure(LicenseActivationPage page) {
        UiUtils.dismissDialog(((Fragment) page.fragment).getParentFragmentManager(), "u");
        page.activating = false;
        // Skip and Retry come back so the user can try again or go on without a license.
        page.headerText.setVisibility(View.VISIBLE);
        page.skipButton.setVisibility(View.VISIBLE);
        page.retryButton.setVisibility(View.VISIBLE);
        page.buttonBarDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Waits until the reports already queued are taken by the sender, for at most two seconds,
     * then opens the latch.
     */
    private static void awaitReportsFlushed(RateLimiter limiter, CountDownLatch latch) {
        long deadline = System.currentTimeMillis() + REPORT_FLUSH_TIMEOUT_MS;
        try {
            while (!limiter.queue.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50L);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            latch.countDown();
        }
    }
}

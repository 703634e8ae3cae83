/*
 * Keeps at most one live statistics task per scheduler, picked by the type number, and starts or
 * tears it down as the cloud statistic is switched on or off. setEnabled builds a task through
 * createTask only when none is cached, and destroys it through destroyTask only when one is, so
 * repeated calls with the same flag do nothing. Both paths run under the instance lock. Type 0
 * builds a popularity reporter and type 1 an activated statistics controller. Any other type
 * builds a network-state handler that is registered with the network notifier and driven by a
 * repeating alarm. destroyTask undoes each of these for the same type.
 */
package app.scheduler;

import android.content.Context;
import android.content.Intent;

import app.cloudstats.CloudStatisticHandler;
import app.intents.ContextHolder;
import app.customization.SignedConfigHolder;
import app.delegate.DelegateHolder;
import app.issue.IssueCardHelper;
import app.network2.NetworkStateHandler;
import app.popularity.PopularityReporter;
import app.support.DelegatingAdapter;

import com.dorrarex.components.statistics.ksnq2.KsnQualitySender;
import com.norsavia.AlarmReceiver;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.impl.NetworkStateNotifierBase;
import com.norsavia.impl.StatisticsController;
import com.norsavia.internal.cloudrequests.CloudStatisticType;
import com.norsavia.settings.Settings2;
import com.evvania.ksn.locator.ServiceLocator;

import java.util.concurrent.TimeUnit;

public final class StatisticsScheduler implements CloudStatisticHandler {
    /**
     * The live task, or null while disabled; getTask returns it under the same lock.
     */
    public Object cachedResult;
    /**
     * Selects the branch in both createTask and destroyTask, and any value other than 0 or 1 takes
     * the default branch.
     */
    public final int type;

    public StatisticsScheduler(int type) {
        this.type = type;
    }

    @Override
    public final synchronized void onStart() {
    }

    @Override
    public final synchronized void setEnabled(CloudStatisticType statisticType, boolean enabled) {
        if (enabled && this.cachedResult == null) {
            this.cachedResult = createTask();
        } else if (!enabled && this.cachedResult != null) {
            Object task = this.cachedResult;
            // The field is cleared before teardown, so a throw from destroyTask still leaves the
            // scheduler disabled and lets a later enable build a fresh task.
            this.cachedResult = null;
            destroyTask(task);
        }
    }

    public final synchronized Object getTask() {
        return this.cachedResult;
    }

    /**
     * Has no lock of its own; setEnabled calls it under the instance lock and caches what it
     * returns.
     */
    public final Object createTask() {
        switch (this.type) {
            case 0:
                Context appContext = NorsaViaImpl.getInstance().context;
                return new PopularityReporter(appContext);
            case 1:
                Context sdkContext = NorsaViaImpl.getInstance().context;
                Object companion = StatisticsController.Companion;
                ContextHolder contextHolder = new ContextHolder(sdkContext);
                StatisticsController statisticsController = new StatisticsController(sdkContext, contextHolder);
                statisticsController.setActive(true);
                return statisticsController;
            default:
                NorsaViaImpl norsaViaImpl = NorsaViaImpl.getInstance();
                DelegateHolder delegateHolder = DelegateHolder.getInstance();
                Context context = norsaViaImpl.context;
                KsnQualitySender ksnQualitySender = new KsnQualitySender();
                long locatorId = ServiceLocator.getInstance().getNativePointer();
                NetworkStateNotifierBase networkNotifier = norsaViaImpl.networkNotifier;
                Settings2 settings2 = Settings2.getInstance();
                DelegatingAdapter delegatingAdapter = new DelegatingAdapter(settings2);
                TimeUnit timeUnit = TimeUnit.HOURS;
                // Start period and interval each default to 24 hours (86,400,000 ms) unless the
                // signed config supplies its own value under the given key.
                long defaultStartPeriod = timeUnit.toMillis(24L);
                long startPeriod = ((SignedConfigHolder) delegateHolder.delegate).getLong("ksn_quality_start_period_ms", defaultStartPeriod);
                long defaultInterval = timeUnit.toMillis(24L);
                long interval = ((SignedConfigHolder) delegateHolder.delegate).getLong("ksn_quality_interval_ms", defaultInterval);
                IssueCardHelper issueCardHelper = new IssueCardHelper(5);
                NetworkStateHandler networkStateHandler = new NetworkStateHandler(context, ksnQualitySender, locatorId, networkNotifier, delegatingAdapter, startPeriod, interval, issueCardHelper);
                networkNotifier.addListener(networkStateHandler);
                // Both elapsed values below are measured from now plus the handler's fixed delay,
                // not from the plain clock.
                long currentTimeMillis = System.currentTimeMillis() + NetworkStateHandler.DELAY_MILLIS;
                // A pendingSince of zero or less means no pending send is recorded, so nothing is
                // subtracted from the next interval.
                long sinceLastSend = settings2.pendingSince > 0 ? currentTimeMillis - settings2.pendingSince : 0L;
                long sinceStart = currentTimeMillis - settings2.quotaLimit;
                // Wait out the rest of the start period, otherwise align the next run to the interval.
                if (sinceStart < startPeriod) {
                    Intent intent = AlarmReceiver.getIntent(context, "com.norsavia.ACTION_ALARM_KSN_QUALITY");
                    // The first alarm fires after the rest of the start period. For example, with
                    // a 24 h start period and sinceStart at 10 h, it fires 14 h after now plus the
                    // delay, then repeats every interval.
                    AlarmReceiver.scheduleRepeatingBroadcast(context, (startPeriod - sinceStart) + (System.currentTimeMillis() + NetworkStateHandler.DELAY_MILLIS), interval, intent);
                } else {
                    // sinceLastSend is clamped to the range 0 to interval. With a 24 h interval
                    // and a send 5 h ago, the alarm fires 19 h after now plus the delay. A send 30
                    // h ago is clamped to 24 h, so it fires right at now plus the delay.
                    AlarmReceiver.scheduleRepeatingBroadcast(context, (currentTimeMillis + interval) - (sinceLastSend < 0 ? 0L : sinceLastSend > interval ? interval : sinceLastSend), interval, AlarmReceiver.getIntent(context, "com.norsavia.ACTION_ALARM_KSN_QUALITY"));
                }
                return networkStateHandler;
        }
    }

    /**
     * task must be the object createTask returned for the same type, or the cast throws.
     */
    public final void destroyTask(Object task) {
        switch (this.type) {
            case 0:
                PopularityReporter popularityReporter = (PopularityReporter) task;
                Context context = popularityReporter.appContext;
                AlarmReceiver.cancelSpecificAlarm(context, AlarmReceiver.getIntent(context, "com.norsavia.ACTION_ALARM_POPULARITY"));
                return;
            case 1:
                ((StatisticsController) task).setActive(false);
                return;
            default:
                NetworkStateHandler networkStateHandler = (NetworkStateHandler) task;
                // Unregisters the listener and cancels the repeating alarm, which reverses both
                // side effects of the default branch in createTask.
                networkStateHandler.notifier.removeListener(networkStateHandler);
                Context handlerContext = networkStateHandler.context;
                Intent intent = AlarmReceiver.getIntent(handlerContext, "com.norsavia.ACTION_ALARM_KSN_QUALITY");
                AlarmReceiver.cancelSpecificAlarm(handlerContext, intent);
                return;
        }
    }
}

/*
 * Adapts an ActivationLicenseState, built from an ActivationPair, to the AlarmSchedule interface.
 * Type, key, blocking and activity queries read that state directly. Date queries combine its
 * timestamps with UiUtils.endOfDay and the current time from the TimeHelperImpl clock.
 * Subscription details come from getSubscriptionInfo, which returns data only for subscription
 * licenses that carry ticket data, and many methods branch on that subscription flag. The
 * alarm-event methods turn these results into expire, refresh or info-expired events, or into
 * AlarmEvent.EMPTY when none applies.
 */
package app.license2;

import app.antivirus2.UiUtils;
import app.clock.SettingsProvider2;
import app.clock.TimeHelperImpl;
import app.core.ActivationPair;
import unnamed.LicenseParameters;
import app.di.ComponentHolder;
import app.license.AlarmSchedule;
import unnamed.SubscriptionInfo;
import app.telemetry.TelemetryCallback;
import app.time.DateProvider;
import app.time.SystemDateProvider;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.alarmscheduler.LicenseExpireEvent;
import com.evvania.kmsshared.alarmscheduler.LicenseInfoExpiredEvent;
import com.evvania.kmsshared.alarmscheduler.LicenseRefreshEvent;
import com.evvania.kmsshared.settings.LicenseSectionSettings;
import com.evvania.licensing.LicenseFunctionalState;
import com.evvania.licensing.LicenseSubscriptionState;
import com.evvania.licensing.LicenseType;
import com.evvania.licensing.LicensedAction;
import com.evvania.licensing.activation2.ActivationLicenseState;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class LicenseInfo implements AlarmSchedule {
  public final ActivationLicenseState activation;
  public final LicenseSectionSettings settings;
  public final DateProvider timeConverter;
  public final SettingsProvider2 clock;

  public LicenseInfo(
      ActivationPair activationPair,
      LicenseSectionSettings settings,
      DateProvider timeConverter,
      SettingsProvider2 clock) {
    // The activation state is built once here from the pair and both time sources, and every later
    // query reads it rather than the pair.
    activation = new ActivationLicenseState(activationPair, timeConverter, clock);
    this.settings = settings;
    this.timeConverter = timeConverter;
    this.clock = clock;
  }

  @Override
  public final LicenseType getLicenseType() {
    return activation.status.licenseType;
  }

  @Override
  public final boolean isExpired() {
    return activation.isSubscribed();
  }

  @Override
  public final boolean isScheduled() {
    return activation.initialized;
  }

  @Override
  public final LicenseFunctionalState getFunctionalState() {
    return LicenseFunctionalState.getByLicenseState(activation);
  }

  @Override
  public final int getLicenseDuration() {
    return getWarningLevel();
  }

  @Override
  public final String getLicenseKey() {
    return activation.status.licenseKey;
  }

  @Override
  public final boolean isActive() {
    ActivationLicenseState state = activation;
    // Non-subscription licenses are never reported active. Subscriptions defer to the grace-period
    // check, which receives the subscription info and may receive null.
    if (state.subscription) {
      return state.isWithinGracePeriod(getSubscriptionInfo());
    } else {
      return false;
    }
  }

  @Override
  public final long getStartTime() {
    return settings.getInstallationDate();
  }

  @Override
  public final boolean isAlarmEnabled() {
    // True only when more than four attempts are recorded: a count of 5 enables the alarm and a
    // count of 4 does not.
    return getAttemptCount() > 4;
  }

  @Override
  public final int getDaysLeft() {
    ActivationLicenseState state = activation;
    long expiration = state.expirationTime;
    ((SystemDateProvider) state.timeSource).getClass();
    long endOfDay = UiUtils.endOfDay(expiration);
    // An end-of-day value of 0 means no expiration is known and is reported as Integer.MAX_VALUE
    // days.
    if (endOfDay == 0) {
      return Integer.MAX_VALUE;
    }
    long now = ((TimeHelperImpl) clock).currentTimeMillis();
    // An end of day already in the past becomes -1 ms, which toDays truncates to 0. Otherwise
    // whole days are truncated, so 36 hours left reports 1.
    return Math.max(
        0,
        (int)
            TimeUnit.MILLISECONDS.toDays(
                endOfDay - now < 0 ? -1 : endOfDay - now));
  }

  @Override
  public final boolean isBlocked() {
    return activation.blocked;
  }

  @Override
  public final boolean isAutoRenew() {
    long expireTime = activation.status.getExpireTime();
    // True while the end of the expiry day has not yet passed according to the clock.
    return !((TimeHelperImpl) clock).hasPassed(expireTime);
  }

  @Override
  public final int getWarningLevel() {
    long expiration = getExpirationTime();
    // Uses the same day arithmetic as getDaysLeft but on getExpirationTime, whose result differs
    // for subscriptions. For example, 2.5 days remaining gives 2, and an expiration of 0 gives
    // Integer.MAX_VALUE.
    if (expiration == 0) {
      return Integer.MAX_VALUE;
    }
    long now = ((TimeHelperImpl) clock).currentTimeMillis();
    return Math.max(
        0, (int) TimeUnit.MILLISECONDS.toDays(expiration - now < 0 ? -1 : expiration - now));
  }

  @Override
  public final AlarmEvent createAlarmEvent() {
    ActivationLicenseState state = activation;
    // An expire alarm is built only for a subscribed state with a status whose end of day is still
    // in the future; otherwise no alarm is returned.
    if (state.isSubscribed()) {
      LicenseState status = state.status;
      if (status != null) {
        ((SystemDateProvider) state.timeSource).getClass();
        long endOfDay = UiUtils.endOfDay(state.expirationTime);
        if (endOfDay > System.currentTimeMillis()) {
          return new LicenseExpireEvent(new Date(endOfDay));
        }
      }
    }
    return AlarmEvent.EMPTY;
  }

  @Override
  public final app.license.LicenseInfo getLicenseInfo() {
    return activation;
  }

  @Override
  public final long getExpirationTime() {
    ActivationLicenseState state = activation;
    // Non-subscription licenses expire at the end of their renewal day. Subscriptions use the end
    // of the subscription end date, or 0 when there is no subscription info, which getWarningLevel
    // reads as no expiration.
    if (!state.subscription) {
      LicenseState status = state.status;
      status.getClass();
      ComponentHolder.instance.getComponent();
      return UiUtils.endOfDay(status.renewTimestamp);
    }

    SubscriptionInfo subscriptionInfo = getSubscriptionInfo();
    if (subscriptionInfo != null) {
      ((SystemDateProvider) this.timeConverter).getClass();
      return UiUtils.endOfDay(subscriptionInfo.endDate);
    } else {
      return 0L;
    }
  }

  @Override
  public final boolean isActionAllowed(LicensedAction action) {
    return action.isAllowed(LicenseFunctionalState.getByLicenseState(activation));
  }

  @Override
  public final long getEndTime() {
    ActivationLicenseState state = activation;
    long time = state.expirationTime;
    ((SystemDateProvider) state.timeSource).getClass();
    return UiUtils.endOfDay(time);
  }

  @Override
  public final AlarmEvent createAlarmEventFor(boolean isVip) {
    ActivationLicenseState state = activation;
    if (state.isSubscribed()) {
      SubscriptionInfo subscription = getSubscriptionInfo();
      if (state.subscription && subscription != null) {
        ((SystemDateProvider) timeConverter).getClass();
        long endDate = UiUtils.endOfDay(subscription.endDate);
        long now = System.currentTimeMillis();
        // Counts the whole days since the end of the end date; the value is negative before that
        // point. For example, 50 days after the end gives 50, which together with HardCancelled
        // suppresses the refresh.
        long daysOverdue = TimeUnit.MILLISECONDS.toDays(now - endDate);
        // A hard-cancelled subscription stops refreshing 45 days after its end
        if (getSubscriptionState() == LicenseSubscriptionState.HardCancelled && daysOverdue >= 45) {
          return AlarmEvent.EMPTY;
        }
      }
    }
    // Apart from that case, a refresh event is returned unless isVip is set, in which case no
    // alarm is returned.
    return !isVip ? new LicenseRefreshEvent() : AlarmEvent.EMPTY;
  }

  @Override
  public final AlarmEvent createDefaultAlarmEvent() {
    ActivationLicenseState state = activation;
    // An info-expired event is built only for subscriptions whose expiry end of day has already
    // passed, and it is dated at that end of day.
    if (state.subscription && !isAutoRenew()) {
      return new LicenseInfoExpiredEvent(new Date(state.status.getExpireTime()));
    }
    return AlarmEvent.EMPTY;
  }

  @Override
  public final boolean isUnlimited() {
    return activation.subscription;
  }

  @Override
  public final boolean isCancelled() {
    return !activation.active;
  }

  @Override
  public final LicenseSubscriptionState getSubscriptionState() {
    SubscriptionInfo subscriptionInfo = getSubscriptionInfo();
    if (subscriptionInfo == null) {
      return LicenseSubscriptionState.NotDefined;
    }

    // Numeric states 0 to 3 map to Active, Paused, SoftCancelled and HardCancelled in that order.
    // Any other value, like missing subscription info, gives NotDefined.
    switch (subscriptionInfo.state) {
      case 0:
        return LicenseSubscriptionState.Active;
      case 1:
        return LicenseSubscriptionState.Paused;
      case 2:
        return LicenseSubscriptionState.SoftCancelled;
      case 3:
        return LicenseSubscriptionState.HardCancelled;
      default:
        return LicenseSubscriptionState.NotDefined;
    }
  }

  public final int getAttemptCount() {
    return activation.status.attemptCount;
  }

  public final SubscriptionInfo getSubscriptionInfo() {
    ActivationLicenseState state = activation;
    ActivationPair ticketData = state.status.ticketData;
    // Only subscription licenses with ticket data carry subscription info. The pair's second
    // element must be a TelemetryCallback whose client is a LicenseParameters, or the casts throw
    // ClassCastException.
    if (state.subscription && ticketData != null) {
      LicenseParameters holder = (LicenseParameters) ((TelemetryCallback) ticketData.second).getClient();
      if (holder != null) {
        return holder.subscriptionInfo;
      }
    }
    return null;
  }
}

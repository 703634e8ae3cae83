/*
 * Mutable holder for one license's key, type, timestamps, ticket data and attempt count.
 * getExpireTime turns the raw expiry timestamp into the end of its day through UiUtils.endOfDay.
 */
package app.license2;

import app.antivirus2.UiUtils;
import app.core.ActivationPair;
import app.di.ComponentHolder;
import app.license.LicenseTypeProvider;

import com.evvania.licensing.LicenseType;

public final class LicenseState implements LicenseTypeProvider {
  public String licenseKey;
  public LicenseType licenseType;
  public long expireTimestamp;
  public long renewTimestamp;
  public ActivationPair ticketData;
  public int attemptCount;

  @Override
  public final LicenseType getLicenseType() {
    return licenseType;
  }

  public final long getExpireTime() {
    ComponentHolder.instance.getComponent();
    return UiUtils.endOfDay(expireTimestamp);
  }
}

/*
 * Activation state backed by a LicenseDelayCalculator. It is never active or auto-renewable,
 * always reports expired, and hands out one LicenseDetailsAdapter as its ticket. isTrial is true
 * only when a license exists and noTimeSourceReached holds for its expiration. getExpirationTime
 * reads the license through the details adapter, giving 0 when it is null.
 */
package unnamed;

public final class LicenseStatusAdapter
  implements ActivationState
{
  private final LicenseDelayCalculator calculator;
  private final LicenseDetailsAdapter detailsAdapter;
  
  public LicenseStatusAdapter(LicenseDelayCalculator paramLicenseDelayCalculator)
  {
    this.calculator = paramLicenseDelayCalculator;
    this.detailsAdapter = new LicenseDetailsAdapter(paramLicenseDelayCalculator);
  }
  
  @Override
  public final boolean isActive()
  {
    return false;
  }
  
  @Override
  public final boolean isTrial()
  {
    LicenseDelayCalculator localLicenseDelayCalculator = calculator;
    boolean bool;
    if (localLicenseDelayCalculator.license != null) {
      bool = !AppUtils.noTimeSourceReached(localLicenseDelayCalculator.license.getExpirationTime());
    } else {
      bool = true;
    }
    return !bool;
  }
  
  @Override
  public final boolean isExpired()
  {
    return true;
  }
  
  @Override
  public final boolean isAutoRenewable()
  {
    return false;
  }
  
  @Override
  public final TicketInfo getTicket()
  {
    return this.detailsAdapter;
  }
  
  @Override
  public final long getExpirationTime()
  {
    LicenseDelayCalculator localLicenseDelayCalculator = this.detailsAdapter.calculator;
    return localLicenseDelayCalculator.license != null ? localLicenseDelayCalculator.license.getExpirationTime() : 0L;
  }
}

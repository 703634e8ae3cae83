/*
 * Presents a LicenseInfo2 as a LicenseState through its own LicenseDelayCalculator, which runs the
 * delay calculation when built. Some answers are constants: status 16, functional 9, activation 0,
 * isActivated, isSubscribed and isBlocked false, and the subscription state NotDefined. The rest
 * read the calculator's license with the same null fallbacks: 0 for times and ticket code, an
 * empty key. All three day counts return getDaysLeft().
 */
package unnamed;

import com.evvania.licensing.LicenseSubscriptionState;

public final class LicenseInfoAdapter
  implements LicenseState
{
  private LicenseDelayCalculator licenseCalculator;
  
  public LicenseInfoAdapter(LicenseInfo2 paramLicenseInfo2)
  {
    licenseCalculator = new LicenseDelayCalculator(paramLicenseInfo2);
  }
  
  @Override
  public final int getStatusCode()
  {
    return 16;
  }
  
  @Override
  public final int getFunctionalCode()
  {
    return 9;
  }
  
  @Override
  public final int getActivationCode()
  {
    return 0;
  }
  
  @Override
  public final ActivationState getActivationState()
  {
    // Returns the calculator's own status adapter, so the activation state reads the same license
    // object as this adapter.
    return licenseCalculator.licenseAdapter;
  }
  
  @Override
  public final String getLicenseKey()
  {
    LicenseDelayCalculator localLicenseDelayCalculator = licenseCalculator;
    return (localLicenseDelayCalculator.license != null ? localLicenseDelayCalculator.license.serial : "").toString();
  }
  
  @Override
  public final boolean isFeatureAllowed(int paramInt)
  {
    LicenseDelayCalculator localLicenseDelayCalculator = licenseCalculator;
    // Three inputs feed the condition. The first is true for any nonzero mapped type. The second
    // is true for mapped type 3, which raw type 2 gives. The third matches isNotActivated(): true
    // for a null license, or when noTimeSourceReached is false for the expiration.
    boolean bool1 = (localLicenseDelayCalculator.license != null ? LicenseDelayCalculator.mapLicenseType(localLicenseDelayCalculator.license.licenseType) : 0) != 0;
    boolean bool2 = (localLicenseDelayCalculator.license != null ? LicenseDelayCalculator.mapLicenseType(localLicenseDelayCalculator.license.licenseType) : 0) == 3;
    boolean bool3 = localLicenseDelayCalculator.license == null || !AppUtils.noTimeSourceReached(localLicenseDelayCalculator.license.getExpirationTime());
    return ActionRegistry.createCondition(paramInt, bool1, bool2, bool3).isMet();
  }
  
  @Override
  public final int getTicketCode()
  {
    LicenseDelayCalculator localLicenseDelayCalculator = licenseCalculator;
    return localLicenseDelayCalculator.license != null ? LicenseDelayCalculator.mapLicenseType(localLicenseDelayCalculator.license.licenseType) : 0;
  }
  
  @Override
  public final int getDaysUntilEnd()
  {
    return licenseCalculator.getDaysLeft();
  }
  
  @Override
  public final int getDaysUntilExpiration()
  {
    return licenseCalculator.getDaysLeft();
  }
  
  @Override
  public final long getStartDate()
  {
    LicenseDelayCalculator localLicenseDelayCalculator = licenseCalculator;
    return localLicenseDelayCalculator.license != null ? localLicenseDelayCalculator.license.getExpirationTime() : 0L;
  }
  
  @Override
  public final long getExpirationTime()
  {
    LicenseDelayCalculator localLicenseDelayCalculator = licenseCalculator;
    return localLicenseDelayCalculator.license != null ? localLicenseDelayCalculator.license.getExpirationTime() : 0L;
  }
  
  @Override
  public final boolean isActivated()
  {
    return false;
  }
  
  @Override
  public final LicenseSubscriptionState getSubscriptionState()
  {
    return LicenseSubscriptionState.NotDefined;
  }
  
  @Override
  public final boolean isSubscribed()
  {
    return false;
  }
  
  @Override
  public final long getLicenseCreationDate()
  {
    LicenseDelayCalculator localLicenseDelayCalculator = licenseCalculator;
    // Uses the license's currentTime field, with 0 for a null license.
    return localLicenseDelayCalculator.license != null ? localLicenseDelayCalculator.license.currentTime : 0L;
  }
  
  @Override
  public final int getRemainingDays()
  {
    return licenseCalculator.getDaysLeft();
  }
  
  @Override
  public final boolean isNotActivated()
  {
    LicenseDelayCalculator localLicenseDelayCalculator = licenseCalculator;
    return localLicenseDelayCalculator.license == null || !AppUtils.noTimeSourceReached(localLicenseDelayCalculator.license.getExpirationTime());
  }
  
  @Override
  public final boolean isBlocked()
  {
    return false;
  }
  
  @Override
  public final boolean isTrial()
  {
    LicenseDelayCalculator localLicenseDelayCalculator = licenseCalculator;
    // A null license returns true; otherwise the serial is compared with the same fixed string
    // used in calculateDelayMinutes2.
    return localLicenseDelayCalculator.license == null || localLicenseDelayCalculator.license.serial.equals("000000000000000000");
  }
  
  @Override
  public final ToggleCondition getFeatureInfo(int paramInt)
  {
    LicenseDelayCalculator localLicenseDelayCalculator = licenseCalculator;
    boolean bool1 = (localLicenseDelayCalculator.license != null ? LicenseDelayCalculator.mapLicenseType(localLicenseDelayCalculator.license.licenseType) : 0) != 0;
    LicenseDelayCalculator localLicenseDelayCalculator2 = licenseCalculator;
    boolean bool2;
    if ((localLicenseDelayCalculator2.license != null ? LicenseDelayCalculator.mapLicenseType(localLicenseDelayCalculator2.license.licenseType) : 0) == 3) {
      bool2 = true;
    } else {
      bool2 = false;
    }
    // Builds the same condition as isFeatureAllowed from the same inputs, but returns it without
    // calling isMet().
    return ActionRegistry.createCondition(paramInt, bool1, bool2, isNotActivated());
  }
}

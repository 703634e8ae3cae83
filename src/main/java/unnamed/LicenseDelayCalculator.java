/*
 * Wraps one LicenseInfo2 and derives whole days left, a delay in minutes and a showInfo flag; the
 * constructor computes these once. Static helpers load the license string from enterprise
 * settings, save a license back while clearing four flags, and map a raw license type to a code.
 */
package unnamed;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.analytics.application.actions.Analytics;
import com.evvania.kmsshared.KMSLog;

public final class LicenseDelayCalculator
{
  private int delayMinutes = -1;
  private boolean showInfo = false;
  public final LicenseInfo2 license;
  /**
   * This field is set before the constructor body assigns license, but the adapter reads license
   * only when its methods run.
   */
  final LicenseStatusAdapter licenseAdapter = new LicenseStatusAdapter(this);
  
  LicenseDelayCalculator(LicenseInfo2 paramLicenseInfo2)
  {
    license = paramLicenseInfo2;
    calculateDelayMinutes2();
  }
  
  public static synchronized LicenseDelayCalculator create()
  {
    LicenseInfo2 local = loadLicense();
    return new LicenseDelayCalculator(local);
  }
  
  public static LicenseInfo2 loadLicense()
  {
    EnterpriseSettings localEnterpriseSettings = (EnterpriseSettings)Settings2.instance.getSection(11);
    String str = (String)localEnterpriseSettings.getValue(10);
    LicenseInfo2 localLicenseInfo2 = new LicenseInfo2(str);
    if (StringUtils.isBlank(str)) {
      localEnterpriseSettings.setValue(10, (Object)localLicenseInfo2.toString());
    }
    return localLicenseInfo2;
  }
  
  public final int getDaysLeft()
  {
    // Rounds up to whole days: 1.5 days left gives (129600000 + 86399999) / 86400000 = 2. A null
    // license uses expiration 0, and any time already past ends at 0 through Math.max.
    int i = (int)(((license != null ? license.getExpirationTime() : 0L) - System.currentTimeMillis() + 86400000L - 1L) / 86400000L);
    return Math.max(i, 0);
  }
  
  public final synchronized int calculateDelayMinutes2()
  {
    KMSLog.log("KMS", "calculateDelayMinutes() enter");
    int i = getDaysLeft();
    showInfo = false;
    delayMinutes = (i * 1440);
    boolean bool;
    if (license != null)
    {
      bool = this.license.serial.equals("000000000000000000");
    }
    else
    {
      bool = true;
    }
    // For a null license or the fixed serial, only 0 days left sets showInfo with delay -1. Any
    // other count gives the full days left in minutes, e.g. 4 days gives 5760.
    if (bool)
    {
      if (i == 0)
      {
        showInfo = true;
        delayMinutes = -1;
      }
      else
      {
        showInfo = false;
        delayMinutes = (i * 1440);
      }
    }
    else
    {
      showInfo = true;
      // For other serials the delay points at a day before expiry. For example, 5 days left gives
      // (5-3)*1440 = 2880, 3 days gives (3-1)*1440 = 2880, and 1 day gives 1440. Above 7 days,
      // showInfo is cleared: 10 days gives (10-7)*1440 = 4320.
      if (i <= 0)
      {
        delayMinutes = -1;
      }
      else if (i == 1)
      {
        delayMinutes = 1440;
      }
      else if (i <= 3)
      {
        delayMinutes = ((i - 1) * 1440);
      }
      else if (i <= 7)
      {
        delayMinutes = ((i - 3) * 1440);
      }
      else
      {
        showInfo = false;
        delayMinutes = ((i - 7) * 1440);
        KMSLog.log("KMS", "calculateDelayMinutes() exit, m_delay(minutes): " + delayMinutes);
      }
      if (showInfo) {
        KMSLog.log("KMS", "calculateDelayMinutes() exit(m_showInfo), m_delay(minutes): " + delayMinutes);
      }
    }
    return delayMinutes;
  }
  
  public static int mapLicenseType(int paramInt)
  {
    // Types 1 to 4 map to one higher, 5 also maps to 5, 6 and 7 map to themselves, and any other
    // value maps to 0.
    switch (paramInt)
    {
    default: 
      return 0;
    case 1: 
      return 2;
    case 2: 
      return 3;
    case 3: 
      return 4;
    case 4: 
      return 5;
    case 5: 
      return 5;
    case 6: 
      return 6;
    case 7: 
      return 7;
    }
  }
  
  public static void saveLicense(EnterpriseSettings paramEnterpriseSettings, LicenseInfo2 paramLicenseInfo2)
  {
    paramEnterpriseSettings.setValue(21, Boolean.valueOf(false));
    paramEnterpriseSettings.setValue(20, Boolean.valueOf(false));
    paramEnterpriseSettings.setValue(19, Boolean.valueOf(false));
    paramEnterpriseSettings.setValue(22, Boolean.valueOf(false));
    paramEnterpriseSettings.setValue(10, (Object)paramLicenseInfo2.toString());
    Analytics.Application.setLicenseAndProductIdDimensions(paramLicenseInfo2);
  }
}

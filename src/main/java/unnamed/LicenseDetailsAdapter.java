/*
 * Exposes the calculator's license as ticket data, reading calculator.license on every call. A
 * null license gives 0 dates, an empty key and code 0. Start and end date both return the
 * expiration time, the code comes from mapLicenseType, and getTicket returns null.
 */
package unnamed;

public final class LicenseDetailsAdapter
  implements TicketInfo
{
  final LicenseDelayCalculator calculator;
  
  LicenseDetailsAdapter(LicenseDelayCalculator paramLicenseDelayCalculator)
  {
    this.calculator = paramLicenseDelayCalculator;
  }
  
  @Override
  public final long getStartDate()
  {
    LicenseDelayCalculator localLicenseDelayCalculator = calculator;
    return localLicenseDelayCalculator.license != null ? localLicenseDelayCalculator.license.getExpirationTime() : 0L;
  }
  
  @Override
  public final String getLicenseKey()
  {
    LicenseDelayCalculator localLicenseDelayCalculator = calculator;
    return (localLicenseDelayCalculator.license != null ? localLicenseDelayCalculator.license.serial : "").toString();
  }
  
  @Override
  public final int getTicketCode()
  {
    LicenseDelayCalculator localLicenseDelayCalculator = calculator;
    return localLicenseDelayCalculator.license != null ? LicenseDelayCalculator.mapLicenseType(localLicenseDelayCalculator.license.licenseType) : 0;
  }
  
  @Override
  public final long getEndDate()
  {
    LicenseDelayCalculator localLicenseDelayCalculator = calculator;
    return localLicenseDelayCalculator.license != null ? localLicenseDelayCalculator.license.getExpirationTime() : 0L;
  }
  
  @Override
  public final LicenseEnvelope getTicket()
  {
    return null;
  }
}

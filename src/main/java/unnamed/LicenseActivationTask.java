/*
 * Completes activation for the given license in place. It wraps the license in a
 * LicenseInfoAdapter, writes 1 to key 3 of license settings section 15 and saves, then reports
 * success to the callback with an ActivationResult carrying that adapter.
 */
package unnamed;

public final class LicenseActivationTask
  extends BaseLicenseTask
{
  private LicenseInfo2 license;
  
  public LicenseActivationTask(LicenseInfo2 paramLicenseInfo2)
  {
    this.license = paramLicenseInfo2;
  }
  
  @Override
  public final void execute()
  {
    callback.onStart();
    callback.onStart();
    LicenseInfoAdapter localLicenseInfoAdapter = new LicenseInfoAdapter(this.license);
    LicenseSettings localLicenseSettings = (LicenseSettings) Settings2.instance.getSection(15);
    localLicenseSettings.setValue(3, Integer.valueOf(1));
    localLicenseSettings.save();
    callback.onSuccess(1, new ActivationResult(true, 2, null, localLicenseInfoAdapter));
  }
}

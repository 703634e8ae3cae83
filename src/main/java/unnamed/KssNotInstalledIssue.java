/*
 * Raises a Critical issue, with no buttons and -1 as its icon, when four things hold: the
 * manufacturer check passes, MDM support is reported, the package named from the manufacturer is
 * not installed, and a firewall, VPN, APN or Exchange setting is not default. create() returns
 * null otherwise, so callers must handle null. performAction opens a setup wizard step.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.dorrarex.components.mdm.SettingsScope;
import com.dorrarex.components.utils.PackageUtils;
import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.evvania.R;
import com.evvania.issues.IssueType;

public class KssNotInstalledIssue
  extends Issue2
{
  public static final String TAG = KssNotInstalledIssue.class.getName();
  
  private KssNotInstalledIssue()
  {
    super(TAG, IssueType.Critical, R.string.kss_not_installed_issue_title, -1);
  }
  
  @Override
  public final IssueButton[] getButtons()
  {
    return null;
  }
  
  @Override
  public final void performAction(FragmentActivity paramFragmentActivity)
  {
    WizardActivity.startStep13(paramFragmentActivity);
  }
  
  public static KssNotInstalledIssue create()
  {
    MdmManager mdmManager = new MdmManager(AppContext.getApplication());
    // Only for the "samsung" manufacturer with MDM available; the package checked is then
    // "com.fenvevel.samsung".
    if ((MdmManager.MANUFACTURER.equals("samsung") ? SamsungMdmUtils.isSupported(mdmManager.context) : false)
        && !PackageUtils.isAppInstalled(mdmManager.context, "com.fenvevel." + MdmManager.MANUFACTURER))
    {
      // The issue is raised only when any of the MDM settings differs from its default
      boolean settingsChanged = !((FirewallSettings2)Settings2.instance.getSection(24)).getFirewallData(SettingsScope.Device).isDefault();
      // Each line ORs into settingsChanged, so once it is true it stays true. The negated check
      // sits left of ||, so every section is still read.
      settingsChanged = !((FirewallSettings2)Settings2.instance.getSection(24)).getFirewallData(SettingsScope.Container).isDefault() || settingsChanged;
      settingsChanged = !((MdmVpnSettings)Settings2.instance.getSection(25)).getDeviceVpn().isDefault() || settingsChanged;
      settingsChanged = !((MdmVpnSettings)Settings2.instance.getSection(25)).getContainerVpn().isDefault() || settingsChanged;
      settingsChanged = !((ApnSettingsManager)Settings2.instance.getSection(26)).getCurrentApn().isDefault() || settingsChanged;
      settingsChanged = !((ExchangeSettings2)Settings2.instance.getSection(27)).getExchangeData(SettingsScope.Device).isDefault() || settingsChanged;
      if (!((ExchangeSettings2)Settings2.instance.getSection(27)).getExchangeData(SettingsScope.Container).isDefault() || settingsChanged) {
        return new KssNotInstalledIssue();
      }
    }
    return null;
  }
}

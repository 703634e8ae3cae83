/*
 * Condition met only when restrictions flag 11 of section 14 is true and an app whose package name
 * is built from the device manufacturer is installed.
 */
package unnamed;

import android.content.Context;

import com.dorrarex.components.utils.PackageUtils;

public final class AppInstalledCondition implements Condition
{
  private final Context context;

  public AppInstalledCondition(Context context)
  {
    this.context = context;
  }

  @Override
  public final boolean isMet()
  {
    RestrictionsSettings restrictionsSettings = (RestrictionsSettings) Settings2.instance.getSection(14);

    // The package lookup is skipped entirely when the flag is false.
    if (!((Boolean)restrictionsSettings.getValue(11)))
      return false;

    MdmManager mdmManager = new MdmManager(context);

    // The package name is built from the manufacturer. For example, "samsung" gives
    // "com.fenvevel.samsung".
    return PackageUtils.isAppInstalled(mdmManager.context, "com.fenvevel." + MdmManager.MANUFACTURER);
  }
}

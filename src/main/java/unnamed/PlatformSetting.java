/*
 * Feature condition whose id is 10 when the integer setting from Utils is 0, and 11 otherwise.
 */
package unnamed;

import com.evvania.kmsshared.Utils;

public final class PlatformSetting extends ConditionalSettingBase
{
  @Override
  protected final int getSettingId()
  {
    int platform = Utils.getIntSetting();

    return platform == 0 ? 10 : 11;
  }
}

/*
 * Feature condition for a group profile. It is met only when the feature is pinned, a non-blank
 * profile id is stored at general settings key 27, and the feature is enabled. The feature id is
 * 25 when anti-theft flag 3 is true, else 24.
 */
package unnamed;

import com.dorrarex.components.utils.StringUtils;

public final class ProfileSetting extends ConditionalSettingBase
{
  @Override
  public final boolean isMet()
  {
    if (!isPinned())
      return false;

    GeneralSettings generalSettings = (GeneralSettings) Settings2.instance.getSection(6);
    String groupProfileId = (String)generalSettings.getValue(27);

    if (StringUtils.isBlank(groupProfileId))
      return false;
    return isSettingEnabled();
  }

  @Override
  protected final int getSettingId()
  {
    AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance.getSection(2);

    return ((Boolean) antiTheftSettings.getValue(3)).booleanValue() ? 25 : 24;
  }
}

/*
 * Feature condition whose feature id is fixed at construction.
 */
package unnamed;

public final class FixedSetting extends ConditionalSettingBase
{
  private int settingId;

  public FixedSetting(int i)
  {
    settingId = i;
  }

  @Override
  protected final int getSettingId()
  {
    return settingId;
  }
}

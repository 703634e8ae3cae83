/*
 * Condition backed by one feature from the event router's feature settings, chosen by the subclass
 * through getSettingId. It is met only when that feature is both pinned and enabled. Each check
 * looks the id up again, so ids that depend on current settings are re-read.
 */
package unnamed;

public abstract class ConditionalSettingBase implements ToggleCondition
{ 
  @Override
  public boolean isMet()
  {
    Feature featuregroup = AppContext.getEventRouter().featureSettings.getFeature(getSettingId());

    if (!featuregroup.isPinned())
      return false;
    return AppContext.getEventRouter().featureSettings.isFeatureEnabled(getSettingId());
  }

  @Override
  public final boolean isPinned()
  {
    Feature featureGroup = AppContext.getEventRouter().featureSettings.getFeature(getSettingId());

    return featureGroup.isPinned();
  }

  public final boolean isSettingEnabled()
  {
    return AppContext.getEventRouter().featureSettings.isFeatureEnabled(getSettingId());
  }

  protected abstract int getSettingId();
}

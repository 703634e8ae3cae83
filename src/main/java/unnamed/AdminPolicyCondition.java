/*
 * Condition that reads flag 11 of settings section 14 and is met when that flag is true.
 */
package unnamed;

public final class AdminPolicyCondition implements Condition
{
  @Override
  public final boolean isMet()
  {
    RestrictionsSettings restrictionsSettings = (RestrictionsSettings) Settings2.instance.getSection(14);
    return (Boolean)restrictionsSettings.getValue(11);
  }
}

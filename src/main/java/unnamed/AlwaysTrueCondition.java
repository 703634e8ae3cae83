/*
 * Fallback condition that is both met and pinned in every case; it is used for items that are
 * given no condition.
 */
package unnamed;

final class AlwaysTrueCondition implements Condition, ToggleCondition
{
  @Override
  public final boolean isMet()
  {
    return true;
  }

  @Override
  public final boolean isPinned()
  {
    return true;
  }
}

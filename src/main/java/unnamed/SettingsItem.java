/*
 * Base for settings rows. It holds an enabled flag and the condition that decides whether a lock
 * is shown, and it builds or reuses the row's view. createView reuses a given view only when that
 * view's id matches the subclass's view id. It then tags the view with the item id, sets the lock
 * visibility from the condition, and lets the subclass bind the contents.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.evvania.R;

public abstract class SettingsItem
{
  private static final AlwaysTrueCondition alwaysTrue = new AlwaysTrueCondition();
  public final ToggleCondition policy;
  protected boolean enabled;
  protected View view;

  public SettingsItem()
  {
    this(null);
  }

  public SettingsItem(Condition condition)
  {
    enabled = true;

    // A condition that already implements ToggleCondition is used as is, null becomes the shared
    // always-true condition, and any other condition is wrapped.
    if(condition instanceof ToggleCondition)
      policy = (ToggleCondition)condition;
    else if (condition == null)
      policy = alwaysTrue;
    else
      policy = new ConditionWrapper(condition);
  }

  public final boolean isEnabled()
  {
    return enabled;
  }

  /**
   * Returns true only when the value actually changed.
   */
  public boolean setEnabled(boolean value)
  {
    if(enabled!=value)
    {
      enabled = value;
      return true;
    }

    return false;
  }

  public final View createView(LayoutInflater layoutInflater, View view, SettingsItemClickListener listener, Integer itemId)
  {
    int viewId = getViewId();

    // A view id of -1 forces a fresh inflate on every call.
    if(view==null||viewId==-1||view.getId()!=viewId)
      view = layoutInflater.inflate(getLayoutId(), null);

    view.setTag(itemId);

    View lock = view.findViewById(R.id.kes_lock_view);

    // The lock is shown when the condition is not pinned.
    if (lock != null)
      lock.setVisibility((policy.isPinned() ? View.GONE : View.VISIBLE));

    // The listener is cast to SettingsItemListener, so it must implement that interface.
    bindView(layoutInflater, view, (SettingsItemListener) listener, itemId);

    return view;
  }

  protected abstract View bindView(LayoutInflater layoutInflater, View view, SettingsItemListener listener, Object data);

  protected abstract int getLayoutId();

  protected abstract int getViewId();
}

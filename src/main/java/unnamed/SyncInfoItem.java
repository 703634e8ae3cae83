/*
 * Settings row that shows sync times, an optional alert and an optional trial warning. The texts
 * are set on public fields and pushed into the view by updateViews. bindView stores the view and
 * fills it, and updateViews can be called again later to refresh that same view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.R;

public final class SyncInfoItem extends SettingsItem
{
  public String alertText;
  public String lastSyncTime;
  public String syncTime;
  public String trialWarning;

  @Override
  public final View bindView(LayoutInflater layoutInflater, View view, SettingsItemListener settingsItemListener, Object itemId)
  {
    this.view = view;

    updateViews();

    return this.view;
  }

  @Override
  protected final int getLayoutId()
  {
    return R.layout.kts_settings_sync_info;
  }

  @Override
  protected final int getViewId()
  {
    // -1 makes the base class inflate a fresh layout on every createView.
    return -1;
  }

  public final void updateViews()
  {
    // Before the first bind there is no view, so field changes are only kept until bindView runs.
    if (this.view != null)
    {
      TextView textView = (TextView)this.view.findViewById(R.id.syncTimeWithImage);

      textView.setText(syncTime);

      TextView textView2 = (TextView)this.view.findViewById(R.id.lastSyncTime);

      textView2.setText(lastSyncTime);

      // A blank alert or trial text hides its view; a non-blank one shows the view with that text.
      if (StringUtils.isBlank(this.alertText))
      {
        this.view.findViewById(R.id.alertView).setVisibility(View.GONE);
      }
      else
      {
        this.view.findViewById(R.id.alertView).setVisibility(View.VISIBLE);

        TextView alertTextView = (TextView)this.view.findViewById(R.id.alertText);

        alertTextView.setText(alertText);
      }

      if (StringUtils.isBlank(this.trialWarning))
      {
        this.view.findViewById(R.id.trialVersionWarning).setVisibility(View.GONE);
      }
      else
      {
        TextView trialWarning = (TextView)this.view.findViewById(R.id.trialVersionWarning);

        trialWarning.setVisibility(View.VISIBLE);
        trialWarning.setText(this.trialWarning);
      }
    }
  }
}

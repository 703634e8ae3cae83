/*
 * Click handler that finishes the AntiSpamListItemActivity it was given, closing that screen when
 * the bound view is tapped.
 */
package unnamed;

import android.view.View;

import com.evvania.antispam.gui.AntiSpamListItemActivity;

public final class CloseActivityClickListener implements View.OnClickListener {
  private AntiSpamListItemActivity activity;

  public CloseActivityClickListener(AntiSpamListItemActivity antiSpamListItemActivity) {
    this.activity = antiSpamListItemActivity;
  }

  @Override
  public final void onClick(View v) {
    this.activity.finish();
  }
}

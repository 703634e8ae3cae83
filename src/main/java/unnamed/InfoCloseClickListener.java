/*
 * Click handler that finishes the InfoActivity it holds, closing that screen when the bound view
 * is tapped.
 */
package unnamed;

import android.view.View;

import com.evvania.antitheft.gui.InfoActivity;

public final class InfoCloseClickListener implements View.OnClickListener {
  private InfoActivity activity;

  public InfoCloseClickListener(InfoActivity infoActivity) {
    this.activity = infoActivity;
  }

  @Override
  public final void onClick(View v) {
    this.activity.finish();
  }
}

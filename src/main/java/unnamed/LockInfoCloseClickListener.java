/*
 * Click handler that finishes the LockInfoActivity it holds, closing that screen when the bound
 * view is tapped.
 */
package unnamed;

import android.view.View;

import com.evvania.antitheft.gui.LockInfoActivity;

public final class LockInfoCloseClickListener implements View.OnClickListener {
  private LockInfoActivity activity;

  public LockInfoCloseClickListener(LockInfoActivity info) {
    this.activity = info;
  }
  
  @Override
  public final void onClick(View v) {
    this.activity.finish();
  }
}

/*
 * Posted by CallLogLoader to the UI thread once loading ends; it tells the loader's
 * CallListActivity to reload its items.
 */
package unnamed;

import com.evvania.antispam.gui.CallListActivity;

final class CallLogRefreshRunnable implements Runnable {
  private CallLogLoader owner;

  CallLogRefreshRunnable(CallLogLoader callLogLoader) {
    this.owner = callLogLoader;
  }

  @Override
  public final void run() {
    CallListActivity.reloadItems(this.owner.activity);
  }
}

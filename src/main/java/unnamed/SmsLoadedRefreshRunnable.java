/*
 * Posted by SmsInboxLoader to the UI thread once loading ends; it tells that loader's
 * ImportSMSNumberActivity to reload its items.
 */
package unnamed;

import com.evvania.antispam.gui.ImportSMSNumberActivity;

final class SmsLoadedRefreshRunnable implements Runnable {
  private SmsInboxLoader owner;

  SmsLoadedRefreshRunnable(SmsInboxLoader smsInboxLoader) {
	  owner = smsInboxLoader;
  }

  @Override
  public final void run() {
    ImportSMSNumberActivity.reloadItems(owner.activity);
  }
}

package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.LockUtils;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.reports.Reports;

import java.text.SimpleDateFormat;

/**
 * Background check of the SIM subscriber ID against the saved one; on a change it locks the device
 * or hides the notification, then reports the change.
 */
public final class SimStateWatchThread extends Thread {
  private static final String tag;
  private static volatile boolean running;

  private volatile boolean skipSimCheck;
  volatile boolean stopRequested;

  static
  {
    tag = MonitorController.TAG;
    running = false;

    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
  }

  public SimStateWatchThread(boolean skipSimCheck)
  {
    this.skipSimCheck = skipSimCheck;
  }

  /**
   * Polls the SIM state until it can return a subscriber ID, never null but possibly empty. With
   * waitForSim set it keeps waiting through unknown, PIN and PUK states; otherwise it gives up
   * after numberOfIterations 30-second waits.
   */
  private String waitForSubscriberId(int getLineID_delay, int sleep_delay, int numberOfIterations, boolean waitForSim)
    throws InterruptedException
  {
    TelephonyManager manager = 
        (TelephonyManager)KMSApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);

      // Allows up to five 2-second retries when the SIM is ready but reports no ID yet.
      int i = 5;
      
      while (true)
        try
        {
          // States that break out of the switch, including PUK with waitForSim and any unlisted
          // state, wait 20 seconds before the next poll.
          switch(manager.getSimState()) {
	          case TelephonyManager.SIM_STATE_UNKNOWN:
	            if (waitForSim) {
	              // Waits 30 seconds between polls while the state is unknown.
	              Thread.sleep(30000L);
	              continue;
	            } else {
	              if (numberOfIterations <= 0) {
	            	  String subscriberId = manager.getSubscriberId();
	                  return subscriberId == null ? "" : subscriberId;
	              } else {
	            	  Thread.sleep(30000L);
		              --numberOfIterations;
	              }
	            }
	            continue;

	          case TelephonyManager.SIM_STATE_ABSENT:
	          {
	            String subscriberId = manager.getSubscriberId();
	            return subscriberId == null ? "" : subscriberId;
	          }
	          
	          case TelephonyManager.SIM_STATE_PIN_REQUIRED:
	        	Thread.sleep(60000L);
	        	
	            if (!waitForSim)
	            {
	              String subscriberId = manager.getSubscriberId();
	              return subscriberId == null ? "" : subscriberId;
	            }
	            continue;
	          
	          case TelephonyManager.SIM_STATE_PUK_REQUIRED:
	            Thread.sleep(60000L);
	            
	            if (!waitForSim)
	            {
	              String subscriberId = manager.getSubscriberId();
	              return subscriberId == null ? "" : subscriberId;
	            }
	            break;
	          
	          case TelephonyManager.SIM_STATE_READY:
	            String subscriberId = manager.getSubscriberId();
	            subscriberId = subscriberId == null ? "" : subscriberId;
	            
	            if (subscriberId.length() != 0)
	            	return subscriberId;
	            
	            if (!waitForSim)
	            {
	              if (i > 0)
	              {
	                Thread.sleep(2000L);
	                i--;
	                continue;
	              } else {
	            	  return subscriberId;
	              }
	            }
	          
	            break;
          }
          Thread.sleep(20000L);
	            }
	        catch (InterruptedException e) {
	            // Interrupts are swallowed unless a stop was requested, so stray interrupts do not
	            // end the wait.
	            if (this.stopRequested) {
	              throw e;
	            }
	        }
    }

  /**
   * Stopped means the thread has ended or a stop was requested.
   */
  public final synchronized boolean isStopped()
  {
    boolean bool = true;
    if (!isAlive())
      return bool;
    if (this.stopRequested)
      return bool;
    bool = false;
    return bool;
  }

  @Override
  public final void run()
  {
    try
    {
      PrefsBase section = (PrefsBase)Settings2.instance.getSection(2);
      String savedSubscriberId = (String)section.getValue(7);
      boolean fenvoRoEnabled = ((Boolean)section.getValue(3)).booleanValue();
      boolean subscriberIdSaved = ((Boolean)section.getValue(15)).booleanValue();
      int i;
      // A non-blank saved ID with the flag unset gets the flag set, so the later logic treats it
      // as saved.
      if ((!subscriberIdSaved) && (!StringUtils.isBlank(savedSubscriberId)))
      {
        section.setValue(15, Boolean.valueOf(true));
        section.save();
        
        subscriberIdSaved = true;
      }
      boolean featureEnabled=AppContext.getEventRouter().features.isEnabled(23);
      if ((fenvoRoEnabled)&&(featureEnabled)&&(!skipSimCheck)) {
        // Gives the SIM three 30-second waits in the unknown state before comparing.
        String currentSubscriberId = waitForSubscriberId(60000, 30000, 3, false);
        // The first ID seen is only stored, with no lock and no report.
        if ((savedSubscriberId.isEmpty()) && (!currentSubscriberId.isEmpty()))
        {
          section.setValue(7, (Object) currentSubscriberId);
          section.setValue(15, Boolean.valueOf(true));
          section.save();
          return;
        } else if (!savedSubscriberId.equals(currentSubscriberId)) {
        	// A mismatch while airplane mode is on is ignored.
        	i=Settings.System.getInt(KMSApplication.appContext.getContentResolver(), "airplane_mode_on", 0);
            boolean ignoreChange;
            if(i!=0){
            	ignoreChange=true;	
            }else{
            	ignoreChange=false;
            }

          if (!ignoreChange)
          {
            TelephonyManager manager = (TelephonyManager)AppContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            i = manager.getSimState();
            Log.i(tag, "isSimAbsent(" + currentSubscriberId + "): simState=" + i);
            // An empty ID with the SIM absent or ready is not treated as a change, so removing the
            // card alone does not lock.
            ignoreChange = StringUtils.isEmpty(currentSubscriberId) ? (i==TelephonyManager.SIM_STATE_ABSENT) || (i==TelephonyManager.SIM_STATE_READY) : false;
            if (!ignoreChange) {
              boolean lockOnSimChange = ((Boolean)((PrefsBase)Settings2.instance.getSection(2)).getValue(5)).booleanValue();
              if (lockOnSimChange)
                LockUtils.lockDevice();
              else
                StatusNotification.hide();
              // Waits without limit for a readable SIM before deciding what to save or report.
              currentSubscriberId = waitForSubscriberId(60000, 30000, 0, true);
              if (!subscriberIdSaved) {
                section.setValue(7, (Object) currentSubscriberId);
                section.setValue(15, Boolean.valueOf(true));
                section.save();
              }else if (!savedSubscriberId.equals(currentSubscriberId)) {
                String fenvoRoInfo = AppUtils.getFenvoRoInfo();
                Reports.add(26, fenvoRoInfo);
                String notifyNumber = (String)((PrefsBase)Settings2.instance.getSection(2)).getValue(4);
                KMSApplication application = (KMSApplication)KMSApplication.appContext;
                
                // The SMS needs the feature and a non-blank notify number; the report is added
                // either way.
                boolean skipSms = (!AppContext.getEventRouter().features.isEnabled(23)) || (StringUtils.isBlank(notifyNumber));
                if (!skipSms) {
                  String smsText = String.format(application.getString(R.string.str_sim_watch_sms_text), fenvoRoInfo);
                  Utils.reportEvent(notifyNumber, smsText);
                }
                // The new ID becomes the saved one, so the same change is not reported twice.
                section.setValue(7, (Object) currentSubscriberId);
                section.setValue(15, Boolean.valueOf(true));
                section.save();
              }
            }
          }
        }
      } else{
          // When the check is off or skipped, the current ID is saved as the new baseline without
          // any comparison.
          savedSubscriberId = waitForSubscriberId(60000, 30000, 0, true);
          section.setValue(7, (Object) savedSubscriberId);
          section.setValue(15, Boolean.valueOf(true));
          section.save();
      }
    }
    catch (InterruptedException e)
    {
    }
  }
}

/*
 * Loop that runs while the plugin is enabled and checks the foreground package about every 500 ms
 * against the plugin's copy-denied settings. When the foreground moves from a copy-denied package
 * to one that is not, it clears the clipboard and sets stopRequested. When a copy-denied package
 * is in front again, it restores the saved clip and resets the flag. While stopRequested is false,
 * each pass saves the clip first, so the clip restored is the one saved on the pass that cleared
 * it.
 */
package unnamed;

import com.dorrarex.components.utils.PackageUtils;

final class CopyPasteMonitorThread
  extends Thread
{
  private final ClipboardController controller;
  private volatile boolean stopRequested;
  private CopyPasteMonitorPlugin plugin;
  
  public CopyPasteMonitorThread(CopyPasteMonitorPlugin paramCopyPasteMonitorPlugin, ClipboardController paramClipboardController)
  {
    this.plugin = paramCopyPasteMonitorPlugin;
    this.controller = paramClipboardController;
  }
  
  @Override
  public final void run()
  {
    String lastPackageName = null;
    while (plugin.isEnabled())
    {
      if (!stopRequested) {
        controller.saveClip();
      }
      String currentPackageName = PackageUtils.getCurrentProcessPackageName(plugin.context);
      if ((currentPackageName != null) && (plugin.settingsByPackage.get(currentPackageName) != null) && plugin.settingsByPackage.get(currentPackageName).isCopyDenied())
      {
        if (lastPackageName == null)
        {
          if (stopRequested)
          {
            controller.restoreClip();
            stopRequested = false;
          }
        }
        else if (lastPackageName.equals(currentPackageName))
        {
          if (stopRequested)
          {
            controller.restoreClip();
            stopRequested = false;
          }
          currentPackageName = lastPackageName;
        }
      }
      else if (lastPackageName != null)
      {
        if (!stopRequested)
        {
          controller.clearClip();
          stopRequested = true;
        }
        // Setting this to null means later passes on non-denied packages take the final else
        // branch and leave the clipboard alone until a denied package returns.
        currentPackageName = null;
      }
      else
      {
        currentPackageName = lastPackageName;
      }
      if (waitForStop()) {
        break;
      }
      lastPackageName = currentPackageName;
    }
  }
  
  // Sleeps between polls; returns true when the thread was interrupted.
  private boolean waitForStop()
  {
    synchronized (this)
    {
      try
      {
        wait(500L);
        return false;
      }
      catch (InterruptedException e)
      {
        return true;
      }
    }
  }
}

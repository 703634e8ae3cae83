/*
 * Keeps the container settings keyed by package and starts a clipboard monitoring thread when
 * enabled. init installs an empty map and stores the application. onEnable loads section 17 of the
 * settings, subscribes to the event bus and starts the thread, passing it this plugin. Each
 * settings-change event reloads the map, and onDisable unsubscribes from the bus.
 */
package unnamed;

import android.app.Application;

import com.google.common.eventbus.Subscribe;
import com.evvania.endpoint.SecurityCenterSettings;
import com.evvania.kmsshared.settings.container.ContainerSettingsItem;

import java.util.Collections;
import java.util.Map;

public class CopyPasteMonitorPlugin
  extends Plugin
{
  Application context;
  /**
   * Empty after init, so readers get a map rather than null before enable; it is replaced as a
   * whole, never changed in place.
   */
  Map<String, ContainerSettingsItem> settingsByPackage;
  
  public CopyPasteMonitorPlugin()
  {
    super("com.evvania.kmsshared.CopyPasteRestrictionPlugin");
  }
  
  @Override
  public final void init(PluginContext paramAppContext2, PluginArgs paramPluginArgs)
  {
    super.init(paramAppContext2, paramPluginArgs);
    this.settingsByPackage = Collections.emptyMap();
    this.context = paramAppContext2.getKmsApplication();
  }
  
  @Override
  public final void onEnable(PluginContext paramAppContext2)
  {
    super.onEnable(paramAppContext2);
    this.settingsByPackage = ((ContainersSettings)Settings2.instance.getSection(17)).containers;
    // Registration lets the @Subscribe method receive settings-change events.
    paramAppContext2.getEventBus().register(this);
    Application localApplication = this.context;
    ClipboardHelper localClipboardHelper = new ClipboardHelper(localApplication);
    // Every onEnable call starts another thread.
    new CopyPasteMonitorThread(this, localClipboardHelper).start();
  }
  
  @Override
  public final void onDisable(PluginContext paramAppContext2)
  {
    super.onDisable(paramAppContext2);
    paramAppContext2.getEventBus().unregister(this);
  }
  
  @Subscribe
  public void onSettingsChanged(SecurityCenterSettings.SettingsChangeEvent paramSettingsChangeEvent)
  {
    // Reloads on any settings change, whichever section changed.
    this.settingsByPackage = ((ContainersSettings)Settings2.instance.getSection(17)).containers;
  }
}

/*
 * Process-wide registry of settings sections keyed by integer id. init installs the single
 * instance once. getSection creates, loads and caches a section on first request, so later calls
 * return the same object. createSection maps ids to section classes and can be overridden; unknown
 * ids get a DefaultPrefs after a debug log.
 */
package unnamed;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.settings.APSettingsData;

import java.util.HashMap;

public abstract class Settings2 {

    /**
     * volatile, so a thread reading it after init sees the assigned object; only init sets it.
     */
    public static volatile Settings2 instance;

    /**
     * Cache from boxed section id to loaded section, guarded by this object's monitor through
     * getSection.
     */
    private final HashMap sections = new HashMap();

    /**
     * Class-level synchronization makes the check and the assignment one step, and a second call
     * throws IllegalStateException. The factory passed in becomes the instance, so it must itself
     * be a Settings2.
     */
    public static synchronized void init(final ComponentFactory componentFactory) {
        if (instance != null) {
            throw new IllegalStateException("You cannot initialized settings twice");
        }
        instance = componentFactory;
    }

    /**
     * The cast to T is unchecked: a caller that asks for the wrong section type gets a
     * ClassCastException at its own assignment, not here.
     */
    public final synchronized <T extends PrefsBase> T getSection(int sectionId) {
        T section = (T) sections.get(sectionId);
        if (section == null) {
            section = (T) createSection(sectionId);
            // load() runs before caching and inside the lock, so no caller sees an unloaded
            // section. If load throws, nothing is cached and the next call tries again.
            section.load();
            sections.put(sectionId, section);
        }
        return section;
    }

    public PrefsBase createSection(int sectionId) {
        PrefsBase prefsBase;
        switch (sectionId) {
            case 0:
                prefsBase = new AntivirusSettings();
                break;
            case 1:
                prefsBase = new SmsFilterSettings();
                break;
            case 2:
                prefsBase = new AntiTheftSettings(KMSApplication.appContext);
                break;
            case 3:
                prefsBase = new UpdateSettings();
                break;
            case 4:
                prefsBase = new SwitchModeSettings();
                break;
            case 5:
                prefsBase = new MonitorSettings();
                break;
            case 6:
                prefsBase = new GeneralSettings();
                break;
            case 7:
                prefsBase = new BackupSettings();
                break;
            case 8:
                prefsBase = new RateSettings();
                break;
            case 9:
                prefsBase = new APSettingsData();
                break;
            case 10:
                prefsBase = new WizardSettings();
                break;
            // Unknown ids still return a usable placeholder section, cached like any other, so the
            // log line appears once per id for each registry.
            default:
                KMSLog.d("Settings", "Settings object is not initialized for section id: " + sectionId);
                prefsBase = new DefaultPrefs();
        }
        return (PrefsBase) prefsBase;
    }
}

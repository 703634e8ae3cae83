/*
 * Keeps one persisted log of report events for the app. The static add helpers pack their
 * arguments into a details array and pass it to addEvent on the singleton, which is restored on
 * first use. addEvent picks a severity class from the type code, stamps an id from enterprise
 * settings, appends the event, trims the log and writes it to reports.dat. Readers get copies
 * through filterEvents, where each FILTER_ bit selects a fixed set of codes, and removeAll and
 * removeGroup delete events and save. Each change ends by posting a ReportsChangedEvent, and
 * nested locks are always taken instance first, then mEvents.
 */
package com.evvania.kmsshared.reports;

import android.content.Context;
import android.util.Log;

import com.dorrarex.components.io.SafeFileStorage;
import com.norsavia.antivirus.ThreatType;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.AppContext;
import unnamed.EnterpriseSettings;
import unnamed.ReportsChangedEvent;
import unnamed.Settings2;

public class Reports implements Serializable {
    /**
     * Kept fixed so that a reports.dat written by an earlier build can still be read by
     * SafeFileStorage.restore, as long as the serialized fields stay compatible.
     */
    private static final long serialVersionUID = 0;

    /**
     * The singleton, built by the first getInstance call. It is static, so it is not part of the
     * serialized state.
     */
    private static Reports instance;

    /**
     * Not written to reports.dat, so a restored object has null here until getInstance assigns the
     * application context, and save dereferences it.
     */
    private transient Context context;

    /**
     * Ordered oldest first: new events go at the end and trimming removes from index 0. Guarded by
     * its own monitor, which is taken after the instance lock.
     */
    Vector<Event> mEvents;

    /**
     * Single-bit masks that are ORed together for filterEvents; getEventGroup returns one of them
     * for each type code.
     */
    public static final int FILTER_PRIVACY_PROTECTION = 1;
    public static final int FILTER_AV_AND_UPDATER = 16;
    public static final int FILTER_ANTI_THEFT = 2;
    public static final int FILTER_ANTI_SPAM = 4;
    public static final int FILTER_GENERAL = 8;
    public static final int FILTER_ANTI_PHISHING = 32;
    public static final int FILTER_ADMINKIT = 64;
    public static final int FILTER_FIREWALL = 256;
    public static final int FILTER_SYNC = 128;
    public static final int FILTER_MDM = 512;

    /**
     * filterEvents treats exactly this value as a shortcut that copies every event. Any other mask
     * goes through the per-bit lists, even one with all ten bits set, which is 1023.
     */
    public static final int FILTER_ALL = 0xffff;

    /**
     * Used by getInstance when nothing could be restored; its null context is replaced there
     * before save can run.
     */
    protected Reports() {
        this((Context)null);
    }

    public Reports(Context context) {
        this.context = context;

        mEvents = new Vector<Event>();
    }

    /**
     * Each overload boxes its arguments into a Serializable array in the order given, with ints
     * autoboxed to Integer, and forwards to add(int, Serializable[]). A null details array is
     * passed through unchanged.
     */
    public static void add(int type) {
        add(type, (Serializable[]) null);
    }

    public static void add(int type, int p1) {
        add(type, new Serializable[] { p1 });
    }

    public static void add(int type, String p1) {
        add(type, new Serializable[] { p1 });
    }

    public static void add(int type, String p1, String p2) {
        add(type, new Serializable[] { p1, p2 });
    }

    public static void add(int type, int p1, boolean p2) {
        add(type, new Serializable[] { p1, p2 });
    }

    public static void add(int type, Serializable[] details) {
        getInstance().addEvent(type, details);
    }

    public static void add(int type, String p1, String p2, String p3) {
        add(type, new Serializable[] { p1, p2, p3 });
    }

    /**
     * Enumerates the FILTER_ALL copy, so the caller needs no lock and does not see events added
     * later.
     */
    public static Enumeration<Event> getEvents() {
        return getInstance().filterEvents(FILTER_ALL).elements();
    }

    public static Vector<Event> getFilteredEventsInVector(int filter) {
        // filterEvents already returns a new vector, so this is a second shallow copy that still
        // shares the same Event objects.
        return (Vector<Event>)getInstance().filterEvents(filter).clone();
    }

    public static Enumeration<Event> getFilteredEvents(int filter) {
        return getInstance().filterEvents(filter).elements();
    }

    /**
     * Counts by building the filtered copy, so an event is counted once for each selected bit that
     * matches it.
     */
    public static int getEventsCount(int filter) {
        return getInstance().filterEvents(filter).size();
    }

    /**
     * Holds the class lock for the whole reset, so removeAll and removeGroup run one at a time.
     * Key 8 is reset to -1 under the EnterpriseSettings.class lock, the same lock addEvent takes
     * when it lowers that key. Key 14, the next event id, is left alone, so ids keep rising after
     * a clear.
     */
    public static synchronized void removeAll() {
        EnterpriseSettings globalSettings = (EnterpriseSettings)Settings2.instance.getSection(11);
        synchronized (EnterpriseSettings.class) {
            globalSettings.setValue(8, Integer.valueOf(-1));
            globalSettings.save();
        }

        // Takes the instance lock before the mEvents lock, the same order addEvent uses.
        synchronized (getInstance()) {
            synchronized (getInstance().mEvents) {
                getInstance().mEvents.clear();
                getInstance().save();
            }
        }

        // Posted after the instance and list locks are released.
        AppContext.getComponentHub().post(new ReportsChangedEvent(null));
    }

    /**
     * group is compared with getEventGroup's result. That method never returns
     * FILTER_PRIVACY_PROTECTION, FILTER_ANTI_THEFT or FILTER_ADMINKIT, so those values remove
     * nothing, while FILTER_GENERAL removes every code not listed there.
     */
    public static synchronized void removeGroup(int group) {
        synchronized (getInstance()) {
            synchronized (getInstance().mEvents) {
                Vector<Event> vectorEvents = getInstance().mEvents;
                // Walks backwards so removeElementAt does not shift elements that are still to be
                // checked; for example, with matches at 3 and 4, removing 4 first leaves 3 where
                // it was.
                for (int i = vectorEvents.size() - 1; i >= 0; i--) {
                    Event event = vectorEvents.elementAt(i);
                    if (getEventGroup(event.getID()) == group) {
                        vectorEvents.removeElementAt(i);
                    }
                }

                // Saves even when nothing matched.
                getInstance().save();
            }
        }

        AppContext.getComponentHub().post(new ReportsChangedEvent(null));
    }

    /**
     * Synchronized on the class, so concurrent first callers restore the file only once.
     */
    static synchronized Reports getInstance() {
        if (instance == null) {
            Context appContext = KMSApplication.appContext;
            File dir = appContext.getDir("", 0);
            // When restore yields null, an empty log is started instead.
            Reports src = (Reports)SafeFileStorage.restore(new File(dir, "reports.dat"));
            if (src == null) {
                src = new Reports();
            }
            // Needed on both paths, because the context is transient after a restore and null
            // after the no-argument constructor.
            src.context = appContext;
            instance = src;
        }

        return instance;
    }

    /**
     * Replaces the singleton without touching its context, since getInstance assigns context only
     * while instance is null. A value passed here must already carry a context before save is
     * reached, and passing null makes the next getInstance restore from disk again.
     */
    protected static void setInstance(Reports value) {
        instance = value;
    }

    /**
     * Writes the whole object, including mEvents, to reports.dat in the app directory. A failed
     * store is only logged, and the in-memory log is kept.
     */
    protected synchronized void save() {
        File dir = context.getDir("", 0);
        boolean success = SafeFileStorage.store(new File(dir, "reports.dat"), this);
        if (!success) {
            Log.e("KMS", "Can't save " + getClass().getName() + " state");
        }
    }

    public synchronized void addEvent(int type, Serializable[] details) {
        Event event = null;

        // 1 = info, 2 = warning, 3 = error, 4 = critical
        int priority;
        // Maps each type code to a severity from 1 to 4, and any code not listed gets 1. For
        // example, 3 gives 4 and an Event.Critical, 65 gives 2 and a Warning, and 100 falls to the
        // default, giving 1 and an Info.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 11:
            case 12:
            case 36:
            case 37:
            case 38:
            case 39:
            case 48:
            case 50:
            case 51:
            case 54:
            case 57:
            case 65:
                priority = 2;
                break;

            case 3:
                priority = 4;
                break;

            case 4:
            case 7:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 68:
            case 69:
            case 72:
            case 73:
            case 74:
            case 77:
            case 78:
            case 79:
                priority = 1;
                break;

            case 5:
            case 6:
            case 40:
            case 41:
            case 43:
            case 47:
            case 49:
            case 52:
            case 53:
            case 63:
            case 67:
            case 71:
            case 76:
                priority = 3;
                break;

            case 58:
            case 59:
            case 60:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
                priority = 1;
                break;

            default:
                priority = 1;
        }

        // settings section 11, key 14 holds the id given to the next event
        switch (priority) {
            // Priority 1 lands here. Each branch reads key 14 and writes id+1 back, so consecutive
            // events get consecutive ids such as 41 and then 42.
            default:
            {
                EnterpriseSettings globalSettings = (EnterpriseSettings)Settings2.instance.getSection(11);

                int id = ((Integer)globalSettings.getValue(14)).intValue();
                event = new Event.Info(type, details, id);

                globalSettings.setValue(14, Integer.valueOf(id + 1));

                break;
            }

            case 2:
            {
                EnterpriseSettings globalSettings = (EnterpriseSettings)Settings2.instance.getSection(11);

                int id = ((Integer)globalSettings.getValue(14)).intValue();
                event = new Event.Warning(type, details, id);

                globalSettings.setValue(14, Integer.valueOf(id + 1));

                break;
            }

            case 4:
            {
                EnterpriseSettings globalSettings = (EnterpriseSettings)Settings2.instance.getSection(11);

                int id = ((Integer)globalSettings.getValue(14)).intValue();
                event = new Event.Critical(type, details, id);

                globalSettings.setValue(14, Integer.valueOf(id + 1));

                break;
            }

            case 3:
            {
                EnterpriseSettings globalSettings = (EnterpriseSettings)Settings2.instance.getSection(11);

                int id = ((Integer)globalSettings.getValue(14)).intValue();
                event = new Event.Error(type, details, id);

                globalSettings.setValue(14, Integer.valueOf(id + 1));

                break;
            }
        }

        // Adding, trimming and saving all happen under the list lock, so a reader cloning the list
        // never sees it half trimmed.
        synchronized (mEvents) {

            mEvents.addElement(event);

            // drop the oldest 50 events once the log reaches 200
            if (mEvents.size() >= 200) {
                // Key 8 is lowered by the 50 events being dropped and floored at -1; for example,
                // 120 becomes 70 and 30 becomes -1.
                EnterpriseSettings settings = (EnterpriseSettings)Settings2.instance.getSection(11);

                int count = ((Integer)settings.getValue(8)).intValue() - 50;
                synchronized (EnterpriseSettings.class) {
                    settings.setValue(8, Integer.valueOf(count >= -1 ? count : -1));
                    settings.save();
                }

                // Each remove(0) shifts the rest down, so index 0 is always the next oldest.
                // Because trimming starts when the list reaches 200 entries, one add brings it
                // back to 150.
                for (int i = 0; i < 50; i++) {
                    mEvents.remove(0);
                }
            }

            save();
        }

        // Posted while the instance lock is still held but after the list lock is released.
        AppContext.getComponentHub().post(new ReportsChangedEvent(null));
    }

    /**
     * Returns a new vector in both branches, built under the list lock. For a mask other than
     * FILTER_ALL, each event is tested against every set bit in turn and appended once for each
     * bit whose list contains its getID value. For example, getID 3 with FILTER_AV_AND_UPDATER |
     * FILTER_ADMINKIT is appended twice.
     */
    private Vector<Event> filterEvents(int filter) {
        synchronized (mEvents) {

            Vector<Event> result;

            if (filter == FILTER_ALL) {
                result = (Vector<Event>)mEvents.clone();
            } else {
                result = new Vector<Event>();
                for (int i = 0; i < mEvents.size(); i++) {
                    Event event = (Event)mEvents.elementAt(i);

                    if ((filter & FILTER_PRIVACY_PROTECTION) != 0) {
                        switch (event.getID()) {
                            case 83:
                            case 84:
                            case 85:
                            case 86:
                            case 95:
                            case 96:
                                result.addElement(event);
                                break;

                            default:
                        }
                    }

                    if ((filter & FILTER_AV_AND_UPDATER) != 0) {
                        switch (event.getID()) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 50:
                            case 51:
                            case 4:
                            case 7:
                            case 6:
                            case 182:
                            case 183:
                            case 14:
                            case 9:
                            case 10:
                            case 5:
                            case 52:
                            case 53:
                            case 100:

                                result.addElement(event);
                                break;

                            default:
                        }
                    }

                    if ((filter & FILTER_ANTI_THEFT) != 0) {
                        switch (event.getID()) {
                            case 23:
                            case 26:
                            case 30:
                            case 31:
                            case 19:
                            case 20:
                            case 72:
                            case 77:
                            case 87:
                            case 92:
                            case 97:
                            case 98:
                            case 93:
                            case 94:

                                result.addElement(event);
                                break;

                            default:
                        }
                    }

                    if ((filter & FILTER_ANTI_SPAM) != 0) {
                        switch (event.getID()) {
                            case 88:
                            case 89:

                                result.addElement(event);
                                break;

                            default:
                        }
                    }

                    if ((filter & FILTER_GENERAL) != 0) {
                        switch (event.getID()) {
                            case 11:
                            case 12:
                            case 91:
                                result.addElement(event);
                        }
                    }

                    if ((filter & FILTER_ANTI_PHISHING) != 0) {
                        switch (event.getID()) {
                            // There is no break here, but the default that follows is empty, so
                            // the effect is the same.
                            case 64:

                                result.addElement(event);

                            default:
                        }
                    }

                    if ((filter & FILTER_FIREWALL) != 0) {
                        switch (event.getID()) {
                            case 58:
                                result.addElement(event);
                                break;

                            default:
                        }
                    }

                    if ((filter & FILTER_MDM) != 0) {
                        switch (event.getID()) {
                            case 59:
                            case 60:
                                result.addElement(event);
                                break;

                            default:
                        }
                    }

                    // Selects by range rather than by list: every getID below 82 matches,
                    // including codes that other bits also pick.
                    if ((filter & FILTER_ADMINKIT) != 0 && event.getID() < 82) {
                        result.addElement(event);
                    }

                    if ((filter & FILTER_SYNC) != 0) {
                        switch (event.getID()) {
                            case 101:
                            case 102:
                                result.addElement(event);
                                break;

                            default:
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Gives each code exactly one group for removeGroup. The lists for AV, spam, phishing, sync,
     * firewall and MDM match the lists in filterEvents. Everything else, including the privacy and
     * anti-theft codes, maps to FILTER_GENERAL.
     */
    public static int getEventGroup(int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 50:
            case 51:
            case 5:
            case 52:
            case 53:
            case 4:
            case 7:
            case 6:
            case 182:
            case 183:
            case 14:
            case 9:
            case 10:
            case 100:
                return FILTER_AV_AND_UPDATER;

            case 88:
            case 89:
                return FILTER_ANTI_SPAM;

            case 64:
                return FILTER_ANTI_PHISHING;

            case 101:
            case 102:
                return FILTER_SYNC;

            case 58:
                return FILTER_FIREWALL;

            case 59:
            case 60:
                return FILTER_MDM;

            default:
                return FILTER_GENERAL;
        }
    }

    public static void addObjectDeletion(String object) {
        addObjectEvent(1, object);
    }

    public static void addObjectQuarantine(String object) {
        addObjectEvent(2, object);
    }

    public static void addObjectCuring(String object) {
        addObjectEvent(0, object);
    }

    public static void addObjectNotCured(String object) {
        addObjectEvent(65, object);
    }

    public static void addObjectSkipped(String object) {
        addObjectEvent(4, object);
    }

    /**
     * Object events share one six-slot layout, with the object in slots 1 and 5 and empty strings
     * in the other slots.
     */
    private static void addObjectEvent(int eventId, String object) {
        add(eventId, new Serializable[] {"", object, "", "", "", object});
    }

    /**
     * Riskware maps to 51, Adware to 50, and Malware and TrojanBanker both to 3. Any other threat
     * type throws IllegalArgumentException before anything is logged.
     */
    public static void addDetection(ThreatType threatType, String object, String result) {
        int event;
        switch (threatType) {
            case Riskware:
                event = 51;
                break;
            case Adware:
                event = 50;
                break;
            case Malware:
            case TrojanBanker:
                event = 3;
                break;
            default:
                throw new IllegalArgumentException("Type of detected problem is not Riskware, Adware, Malware or TrojanBanker");
        }
		// Type 3, which addEvent logs as critical, uses an eight-slot layout like the object
		// events, with the result in slot 4 and the Integer 62 in slot 7. Types 50 and 51 carry
		// only the object and the result.
		if (event == 3) {
			add(event, new Serializable[] {"", object, "", "", result, object, "", 62});
		} 
		else {
			add(event, new Serializable[] {object, result});
		}
    }
}

/*
 * Decides, for each incoming call or SMS event, whether to block it, using a filter mode read from
 * settings section 1. handleEvent first skips events that the mode or the event type excludes. It
 * then calls updateFilters to rebuild or clear the classifier, contacts check and list rules from
 * the same settings, and walks the mode's ordered checks. Each check either blocks and reports
 * through reportBlocked, lets the event through, or hands it to contactRules. Because the fields
 * are rebuilt on every filtered event, a settings change takes effect on the next call.
 */
package unnamed;

import com.norsavia.shared.cellmon.ContactUtils;
import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;
import com.norsavia.shared.cellmon.CellPhoneEvent;
import com.norsavia.shared.cellmon.SMSEvent;
import com.norsavia.shared.cellmon.VoiceEvent;
import com.evvania.kmsshared.reports.Reports;

public final class CallSmsFilter implements CellPhoneEventHandler {
    /**
     * Only gates use of the static classifyPhoneNumber; after updateFilters it is non-null exactly
     * when settings value 1 is true.
     */
    private CellPhoneNumberClassifier numberFilter;
    /**
     * Only its null-ness is checked; the contact lookup itself goes through ContactUtils.
     */
    private ContactsFilter contactsBlocker;
    /**
     * Replaced with a new SpamFilter on every updateFilters call while the mode is nonzero.
     */
    public SpamFilter listRules;
    /**
     * Not set by this class; mode 3 hands it the events that no earlier check settled.
     */
    public UserActionNotifier contactRules;

    /**
     * Returns false without touching the event when the mode is 0 or the event is skipped;
     * otherwise returns the event's own handled state after the checks.
     */
    @Override
    public final synchronized boolean handleEvent(CellPhoneEvent event) {
        boolean handled;
        SmsFilterSettings settings = (SmsFilterSettings)Settings2.instance.getSection(1);
        int mode = (Integer) settings.getValue(2);
        if (mode == 0) {
            handled = false;
        } else {
            // Outgoing messages and messages older than the last update are not filtered
            if (!(event instanceof SMSEvent) || (((SMSEvent)event).mEventType != 2 && !((Long)settings.getValue(3) > ((SMSEvent)event).mDate))) {
                // Voice events with call log type 2 are skipped as well; events of any other type
                // pass both tests.
                if (!(event instanceof VoiceEvent) || ((VoiceEvent)event).mCallLogType != 2) {
                    // Refreshed before the switch so the checks use current settings; since mode
                    // is nonzero here, listRules is non-null afterwards.
                    this.updateFilters();
                    switch (mode) {
                        // Blocks on classifier bit 1, then on any of list flags 4, 1 or 2; a
                        // number matching none of them is let through.
                        case 1: {
                            if (this.numberFilter != null && ((CellPhoneNumberClassifier.classifyPhoneNumber(event) & 1) != 0)) {
                                event.block(true);
                                CallSmsFilter.reportBlocked(event);
                                break;
                            }
                            if (this.listRules == null) break;
                            int numberFlags = this.listRules.getMatchFlags(event);
                            if ((numberFlags & 4) != 0) {
                                event.block(true);
                                CallSmsFilter.reportBlocked(event);
                                break;
                            }
                            if ((numberFlags & 1) != 0) {
                                event.block(true);
                                CallSmsFilter.reportBlocked(event);
                                break;
                            }
                            if ((numberFlags & 2) == 0) break;
                            event.block(true);
                            CallSmsFilter.reportBlocked(event);
                            break;
                        }
                        // Allow-list mode: a number found among contacts or carrying list flag
                        // 0x20, 8 or 0x10 is let through, and any other number is blocked once a
                        // list or contacts check exists.
                        case 2: {
                            if (this.contactsBlocker != null) {
                                int contactFlags = ContactUtils.getInstance().getContactsWithPhone(KMSApplication.appContext, event.mPhoneNumber).size() > 0 ? 8 : 0;
                                if ((contactFlags & 8) != 0) break;
                            }
                            if (this.listRules != null) {
                                int numberFlags = this.listRules.getMatchFlags(event);
                                if ((numberFlags & 0x20) != 0 || (numberFlags & 8) != 0 || (numberFlags & 0x10) != 0) break;
                            }
                            if (this.listRules == null && this.contactsBlocker == null) break;
                            event.block(true);
                            CallSmsFilter.reportBlocked(event);
                            break;
                        }
                        // The first matching rule wins: 4 blocks, 0x20 marks handled without
                        // blocking, 1 blocks, 8 allows, classifier bit 1 blocks, a contact allows,
                        // 2 blocks, 0x10 allows; e.g. flags 0x21 count as 0x20, since 4 is tested
                        // first and 0x20 comes before 1.
                        case 3: {
                            if (this.listRules != null) {
                                int numberFlags = this.listRules.getMatchFlags(event);
                                if ((numberFlags & 4) != 0) {
                                    event.block(true);
                                    CallSmsFilter.reportBlocked(event);
                                    break;
                                }
                                if ((numberFlags & 0x20) != 0) {
                                    event.setHandled();
                                    break;
                                }
                                if ((numberFlags & 1) != 0) {
                                    event.block(true);
                                    CallSmsFilter.reportBlocked(event);
                                    break;
                                }
                                if ((numberFlags & 8) != 0) break;
                                if (this.numberFilter != null && (CellPhoneNumberClassifier.classifyPhoneNumber(event) & 1) != 0) {
                                    event.block(true);
                                    CallSmsFilter.reportBlocked(event);
                                    break;
                                }
                                if (this.contactsBlocker != null && ((ContactUtils.getInstance().getContactsWithPhone(KMSApplication.appContext, event.mPhoneNumber).size() > 0 ? 8 : 0) & 8) != 0) break;
                                if ((numberFlags & 2) != 0) {
                                    event.block(true);
                                    CallSmsFilter.reportBlocked(event);
                                    break;
                                }
                                if ((numberFlags & 0x10) != 0) break;
                            }
                            // Reached when listRules is null or none of the list checks above
                            // settled the event.
                            if (this.contactRules == null) break;
                            this.contactRules.handleEvent(event);
                        }
                    }
                    // Read back from the event, so whatever block, setHandled or contactRules set
                    // on it is what the caller sees.
                    handled = event.isHandled();
                } else {
                    handled = false;
                }
            } else {
                handled = false;
            }
        }
        return handled;
    }

    /**
     * Adds a report entry only for voice events of type 3 (code 89) and SMS events of type 0 (code
     * 88); other blocked events are not reported. A number for which Utils.isNegativeNumber holds
     * is reported as the localized private-number string instead of the raw number.
     */
    private static void reportBlocked(CellPhoneEvent newevent) {
        if (newevent instanceof VoiceEvent) {
            if (((VoiceEvent)newevent).mEventType == 3) {
                if (Utils.isNegativeNumber(newevent.mPhoneNumber)) {
                    Reports.add(89, KMSApplication.appContext.getString(R.string.str_reports_as_private_number));
                } else {
                    Reports.add(89, newevent.mPhoneNumber);
                }
            }
        } else if (newevent instanceof SMSEvent && ((SMSEvent)newevent).mEventType == 0) {
            Reports.add(88, newevent.mPhoneNumber);
        }
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    /**
     * The classifier and contacts check are created lazily and kept between calls, while listRules
     * is replaced each time. E.g. mode 3 has bit 2 set, so with value 0 true a ContactsFilter is
     * created; mode 1 lacks bit 2, so none is created, but an existing one is kept while value 0
     * stays true.
     */
    public void updateFilters() {
        SmsFilterSettings settings = (SmsFilterSettings)Settings2.instance.getSection(1);
        if (((Boolean) settings.getValue(1)).booleanValue()) {
            if (this.numberFilter == null) {
                this.numberFilter = new CellPhoneNumberClassifier();
            }
        } else {
            this.numberFilter = null;
        }
        if (((Boolean) settings.getValue(0)).booleanValue()) {
            boolean flag = (((Integer) settings.getValue(2)).intValue() & 2) != 0;
            if (flag && this.contactsBlocker == null) {
                this.contactsBlocker = new ContactsFilter();
            }
        } else {
            this.contactsBlocker = null;
        }
        int mode = (Integer) settings.getValue(2);
        if (mode != 0) {
            this.listRules = new SpamFilter(mode);
        } else {
            this.listRules = null;
        }
    }
}

/*
 * Checks phone events against the anti-spam lists in AntiSpamStorage. Each list item carries
 * event-type bits (1 for voice, 2 for SMS) and valid-field bits (1 for the phone mask, 2 for the
 * text mask). countMatches walks one list and ORs in caller-chosen flags for phone, text and
 * combined hits. getMatchFlags runs it on lists 1 and 2 with flags that don't overlap.
 * matchesPhone compares numbers by suffix, or by wildcard when the mask contains ? or *. The other
 * public methods scan list 1 for phone-only rules that cover both SMS and voice.
 */
package unnamed;

import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.norsavia.shared.cellmon.CellPhoneEvent;
import com.norsavia.shared.cellmon.SMSEvent;
import com.norsavia.shared.cellmon.VoiceEvent;

import java.util.ArrayList;
import java.util.Enumeration;

public class SpamFilter {
    /**
     * Bit 1 enables checking list 1 and bit 2 enables list 2 in getMatchFlags.
     */
    int flags;

    public SpamFilter(int flags) {
        this.flags = flags;
    }

    /**
     * Returns the OR of phoneFlag, textFlag and bothFlag for each item in the list that hits. Hits
     * from several items combine, and a repeated kind of hit changes nothing.
     */
    int countMatches(CellPhoneEvent event, int listType, int phoneFlag, int textFlag, int bothFlag) {
        Enumeration<AntiSpamItem> iterator = AntiSpamStorage.instance().getIterator(listType);
        int result = 0;

        while (iterator.hasMoreElements()) {
            AntiSpamItem item = iterator.nextElement();

            if ((item.mCellEventTypes & 2) != 0 && event instanceof SMSEvent) {
                SMSEvent smsEvent = (SMSEvent) event;
                boolean matches = false;

                // An SMS rule with both fields valid needs the phone and the text to match
                // together. It reports only bothFlag, never phoneFlag or textFlag.
                if ((item.mCellValidFields & 1) != 0 && (item.mCellValidFields & 2) != 0) {
                    // Text matching is a case-insensitive substring search for the text mask in
                    // the body.
                    if (matchesPhone(item.mPhoneNumberMask, smsEvent.mPhoneNumber)
                            && smsEvent.mSMSBody.toLowerCase().indexOf(item.mTextMask.toLowerCase()) >= 0) {
                        matches = true;
                    }

                    if (matches) {
                        result |= bothFlag;
                    }
                } else if ((item.mCellValidFields & 1) != 0 && (item.mCellValidFields & 2) == 0) {
                    if (matchesPhone(item.mPhoneNumberMask, smsEvent.mPhoneNumber)) {
                        result |= phoneFlag;
                    }
                } else if ((item.mCellValidFields & 2) != 0 && (item.mCellValidFields & 1) == 0
                        && smsEvent.mSMSBody.toLowerCase().indexOf(item.mTextMask.toLowerCase()) >= 0) {
                    result |= textFlag;
                }
            } else if ((item.mCellEventTypes & 1) != 0 && event instanceof VoiceEvent) {
                VoiceEvent voiceEvent = (VoiceEvent) event;
                if ((item.mCellValidFields & 1) != 0 && matchesPhone(item.mPhoneNumberMask, voiceEvent.mPhoneNumber)) {
                    result |= phoneFlag;
                }
            }
        }

        return result;
    }

    /**
     * Example: with flags 3, an SMS whose number hits a phone-only rule in list 1 and whose body
     * hits a text-only rule in list 2 gives 1 | 16 = 17. With flags 0 the result is 0.
     */
    public int getMatchFlags(CellPhoneEvent event) {
        int result = 0;

        if ((this.flags & 1) != 0) {
            result = countMatches(event, 1, 1, 2, 4);
        }

        if ((this.flags & 2) != 0) {
            result |= countMatches(event, 2, 8, 16, 32);
        }

        return result;
    }

    /**
     * Returns false when either the mask or the number is null.
     */
    boolean matchesPhone(String mask, String number) {
        boolean matches = false;

        if (mask != null && number != null) {
            if (!isWildcardMask(mask)) {
                // Suffix match on at most the last 7 characters of the mask
                if (mask.length() > 7) {
                    // Example: the mask "+1234567890" keeps only its last seven characters,
                    // "4567890", so "001234567890" matches. A mask of seven or fewer characters
                    // must be a full suffix of the number.
                    matches = number.endsWith(mask.substring(mask.length() - 7));
                } else {
                    matches = number.endsWith(mask);
                }
            } else {
                // Wildcard match with ? and *
                String numberWithTerminator = number + '\0';
                // A '\0' is appended to both strings, so the final step succeeds only when the
                // mask and the number run out together.
                String maskWithTerminator = mask + '\0';
                int length = maskWithTerminator.length();
                // previousRow[j] is true when the first j mask characters can match the part of
                // the number read so far. Slot 0 stands for the empty prefix and starts true.
                boolean[] currentRow = new boolean[length + 1];
                boolean[] previousRow = new boolean[length + 1];
                previousRow[0] = true;

                for (int i = 0; i < numberWithTerminator.length(); i++) {
                    char numberChar = numberWithTerminator.charAt(i);
                    currentRow = new boolean[length + 1];

                    for (int j = 0; j < length; j++) {
                        char maskChar = maskWithTerminator.charAt(j);

                        // A reachable * also marks j + 1 in the same row, which lets the * match
                        // nothing. Because the inner loop visits j + 1 next, this carries on
                        // through consecutive stars.
                        if (previousRow[j] && maskChar == '*') {
                            previousRow[j + 1] = true;
                        }

                        // A literal or a ? moves one mask character forward per number character.
                        // A * can either stay at j to absorb the character or move past it.
                        if (previousRow[j] && maskChar == numberChar) {
                            currentRow[j + 1] = true;
                        }

                        if (previousRow[j] && maskChar == '?') {
                            currentRow[j + 1] = true;
                        }

                        if (previousRow[j] && maskChar == '*') {
                            currentRow[j] = true;
                        }

                        if (previousRow[j] && maskChar == '*') {
                            currentRow[j + 1] = true;
                        }
                    }

                    previousRow = currentRow;
                }

                // This is the row after both terminators. For example, mask "12*" against "129"
                // ends true at slot 4, while against "13" every slot is already false after the
                // second character.
                matches = currentRow[length];
            }
        }

        return matches;
    }

    /**
     * True when a list 1 rule that is phone-only and covers both SMS and voice matches the number,
     * by suffix or by wildcard.
     */
    public boolean hasExactBlockRule(String number) {
        Enumeration<AntiSpamItem> iterator = AntiSpamStorage.instance().getIterator(1);

        while (iterator.hasMoreElements()) {
            AntiSpamItem item = iterator.nextElement();
            boolean isExactRule = (item.mCellValidFields == 1 && item.mCellEventTypes == 3);

            if (isExactRule && matchesPhone(item.mPhoneNumberMask, number)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 63 and 42 are the char codes of ? and *. A null mask does not count as a wildcard.
     */
    public boolean isWildcardMask(String mask) {
        return mask != null && (mask.indexOf(63) >= 0 || mask.indexOf(42) >= 0);
    }

    /**
     * Collects, in storage order, the masks of list 1 phone-only rules for both event types that
     * contain no wildcard. Duplicate masks are kept.
     */
    public ArrayList getExactNumbers() {
        ArrayList list = new ArrayList();
        Enumeration<AntiSpamItem> iterator = AntiSpamStorage.instance().getIterator(1);

        while (iterator.hasMoreElements()) {
            AntiSpamItem item = iterator.nextElement();
            boolean isExactRule = (item.mCellValidFields == 1 && item.mCellEventTypes == 3);

            if (isExactRule && !isWildcardMask(item.mPhoneNumberMask)) {
                list.add(item.mPhoneNumberMask);
            }
        }

        return list;
    }

    /**
     * True when any such list 1 rule uses a wildcard mask, which is exactly the case
     * getExactNumbers leaves out.
     */
    public boolean hasWildcardRule() {
        Enumeration<AntiSpamItem> iterator = AntiSpamStorage.instance().getIterator(1);

        while (iterator.hasMoreElements()) {
            AntiSpamItem item = iterator.nextElement();
            boolean isExactRule = (item.mCellValidFields == 1 && item.mCellEventTypes == 3);

            if (isExactRule && isWildcardMask(item.mPhoneNumberMask)) {
                return true;
            }
        }

        return false;
    }
}

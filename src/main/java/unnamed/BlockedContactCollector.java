/*
 * A contact visitor that, for each phone number with an exact block rule in the blocker's block
 * list, appends the contact name to numbers and true to results, so both caller-supplied lists
 * grow together. It returns false for a blocked number and true for any other.
 */
package unnamed;

import com.evvania.antispam.ContactsBlocker;

import java.util.ArrayList;
import java.util.List;

public final class BlockedContactCollector extends ContactVoicemailListener {
    private ContactsBlocker blocker;
    private List numbers;
    private List results;

    public BlockedContactCollector(ContactsBlocker contactsBlocker, ArrayList arrayList, ArrayList arrayList2) {
        blocker = contactsBlocker;
        numbers = arrayList;
        results = arrayList2;
    }

    @Override
    public final boolean matchesPhoneNumber(String contactName, String phoneNumber) {
        boolean result = true;
        if (blocker.blockList.hasExactBlockRule(phoneNumber)) {
            numbers.add(contactName);
            results.add(Boolean.valueOf(true));
            result = false;
        }
        return result;
    }
}

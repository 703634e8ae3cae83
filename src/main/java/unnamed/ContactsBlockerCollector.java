/*
 * A visitor that records every contact it receives. The first argument goes into numbers, and
 * results gets null when the blocker's contactsGroup contains it or false otherwise, so both lists
 * grow together. It returns false for every contact.
 */
package unnamed;

import com.evvania.antispam.ContactsBlocker;

import java.util.ArrayList;
import java.util.List;

public final class ContactsBlockerCollector extends ContactVoicemailListener {
    private ContactsBlocker blocker;
    private List numbers;
    private List results;

    public ContactsBlockerCollector(ContactsBlocker contactsBlocker, ArrayList arrayList, ArrayList arrayList2) {
        blocker = contactsBlocker;
        numbers = arrayList;
        results = arrayList2;
    }

    @Override
    public final boolean matchesPhoneNumber(String number, String phoneNumber) {
        numbers.add(number);
        if (blocker.contactsGroup.containsKey(blocker.contentResolver, number)) {
            results.add(null);
        } else {
            results.add(Boolean.valueOf(false));
        }
        return false;
    }
}

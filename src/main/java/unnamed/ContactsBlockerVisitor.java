/*
 * Gathers per-contact results into two caller-supplied lists. matchesPhoneNumber appends the name
 * and true for a number with an exact block rule and returns false for it, or true otherwise.
 * onVoicemailChecked, for contacts it is told were not matched, appends the name with null if
 * contactsGroup holds it or false otherwise. Each call adds to both lists or to neither, so index
 * i of each describes one contact.
 */
package unnamed;

import com.evvania.antispam.ContactsBlocker;

import java.util.ArrayList;
import java.util.List;

public final class ContactsBlockerVisitor extends ContactVoicemailListener {
    private ContactsBlocker blocker;
    private List numbers;
    private List results;

    public ContactsBlockerVisitor(ContactsBlocker contactsBlocker, ArrayList arrayList, ArrayList arrayList2) {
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

    @Override
    public final void onVoicemailChecked(String contactName, boolean matched) {
        // Contacts reported as matched add nothing here.
        if (!matched) {
            numbers.add(contactName);
            if (blocker.contactsGroup.containsKey(blocker.contentResolver, contactName)) {
                results.add(null);
            } else {
                results.add(Boolean.valueOf(false));
            }
        }
    }
}

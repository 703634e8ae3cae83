/*
 * A Runnable that advances the given ContactsBlocker by one step each time run is called, on
 * whatever thread executes it.
 */
package unnamed;

import com.evvania.antispam.ContactsBlocker;

public final class ContactsBlockerRunnable implements Runnable {
    private ContactsBlocker blocker;

    public ContactsBlockerRunnable(ContactsBlocker contactsBlocker) {
        blocker = contactsBlocker;
    }

    @Override
    public final void run() {
        blocker.step();
    }
}

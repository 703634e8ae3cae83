package unnamed;

import com.dorrarex.components.io.SafeFileStorage;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.io.Serializable;

/**
 * The licence ticket kept in the file ticket.dat: header and body JSON, the activation center it
 * came from (userDataForm) and when it was received. A new instance holds the stored ticket, or
 * nothing when none is stored.
 */
public final class StoredTicket implements Serializable {
    private static final long serialVersionUID = 1L;
    static final String FILE_NAME = "ticket.dat";

    public String headerJson;
    public String bodyJson;
    public String userDataForm;
    public long timestamp;

    public StoredTicket() {
        if (KMSApplication.appContext == null) {
            return;
        }
        Serializable stored = SafeFileStorage.restore(new File(KMSApplication.appContext.getDir("", 0), FILE_NAME));
        if (stored instanceof StoredTicket) {
            StoredTicket ticket = (StoredTicket) stored;
            this.headerJson = ticket.headerJson;
            this.bodyJson = ticket.bodyJson;
            this.userDataForm = ticket.userDataForm;
            this.timestamp = ticket.timestamp;
        }
    }
}

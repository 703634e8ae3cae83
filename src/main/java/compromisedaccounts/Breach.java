package compromisedaccounts;

import com.norsavia.compromised_accounts.DataClass;

/**
 * One data breach in which an account was found.
 */
public interface Breach {
    DataClass[] getDataClasses();

    /** When the breach happened, in milliseconds since the epoch. */
    long getDate();

    String getDomain();

    String getName();

    /** How many accounts the breach exposed. */
    int getPwnCount();
}

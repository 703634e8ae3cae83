package euladata;

import android.content.Context;

import java.util.Date;

/**
 * Where the end-user license agreement of this product is known: the id the administration
 * server knows it by, the date the user accepted it and the context its text is read from.
 */
public interface EulaRepository {
    Context getContext();

    /** The id of the agreement this product ships, as sent to the administration server. */
    String getEulaInfo();

    /** When the agreement was accepted on this device. */
    Date getAcceptanceDate();
}

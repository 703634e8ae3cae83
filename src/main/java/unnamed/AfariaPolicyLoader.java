/*
 * Loads a policy file from external storage and reports the outcome as events on the app's
 * component bus. loadPolicy posts an initializing status, then delegates to parsePolicyFile, then
 * posts a finished or failed event. parsePolicyFile resets and fills the caller's SyncState from
 * the parsed stream and returns it wrapped in a snapshot. isAfariaEnabled checks the current
 * sender id.
 */
package unnamed;

import android.os.Environment;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.evvania.endpoint.AfariaSyncStatusChangedEvent;
import com.evvania.endpoint.AfariaSyncFinishedEvent;
import com.evvania.endpoint.AfariaSyncFailedEvent;
import com.evvania.endpoint.SecurityCenterSettings;
import com.evvania.kmsshared.Utils;
import com.evvania.libadminkit.flow.AsyncState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AfariaPolicyLoader {
    private static String policyFilePath;

    static {
        // The path is fixed once, at class load, to a file at the external storage root.
        policyFilePath = new File(Environment.getExternalStorageDirectory(), "policy.kes").getAbsolutePath();
        List arrayList = new ArrayList(3);
        arrayList.add("com.Android.Afaria");
        arrayList.add("com.afaria.client.samsungclient");
        arrayList.add("com.afaria.client.samsung2client");
        Collections.unmodifiableCollection(arrayList);
    }

    /**
     * An IOException is posted as a failed event and then rethrown, so callers still see it; other
     * exceptions skip both closing events.
     */
    public final SyncReport loadPolicy(SyncState syncState) throws IOException {
        AppContext.getComponents().post2(new AfariaSyncStatusChangedEvent(this, AsyncState.Initializing));
        try {
            SyncReport parsePolicyFile = parsePolicyFile(syncState);
            AppContext.getComponents().post2(new AfariaSyncFinishedEvent(this, parsePolicyFile));
            return parsePolicyFile;
        } catch (IOException e) {
            AppContext.getComponents().post2(new AfariaSyncFailedEvent(this, e));
            throw e;
        }
    }

    private SyncReport parsePolicyFile(SyncState syncState) throws IOException {
        // A missing file throws here, before the finally, so there is no stream to close.
        FileInputStream fileInputStream = new FileInputStream(new File(policyFilePath));
        try {
            // The counter is reset on every load, but an existing sender is kept and reused.
            syncState.eventCount = 0;
            if (syncState.sender == null) {
                syncState.sender = new ClientRecord();
            }
            try {
                PolicyFileParser policyFileParser = new PolicyFileParser();
                new PolicySettingsReader(syncState, true).read(policyFileParser.parseStream(fileInputStream));
                return new AfariaSettingsSnapshot(this, syncState);
            } catch (DataTransferObjectException e) {
                // Parser errors are wrapped so that loadPolicy's IOException handler reports them.
                throw new IOException(e);
            }
        } finally {
            Utils.closeSafely(fileInputStream);
        }
    }

    public static boolean isAfariaEnabled() {
        return SecurityCenterSettings.isCurrentSenderId("afaria");
    }
}

/*
 * Uploads encoded container parameters to the server when run on a thread. run encodes the
 * EncryptionParams, wraps the result in a BackupData, opens a ProxyClient session and sends the
 * payload as a SaveRestoreDataRequest. fetchRestoreParams in AuthManager reads the same
 * base64EncodedData field from a BackupData that a sync returns.
 */
package unnamed;

import app.commands.ParamError;

import com.evvania.containers.aidl.EncryptionParams;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.proxy.ServerConnectionException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BackupUploadTask implements Runnable {
    private AuthManager authManager;
    private EncryptionParams params;

    BackupUploadTask(AuthManager authManager, EncryptionParams params) {
        this.authManager = authManager;
        this.params = params;
    }

    @Override
    public final void run() {
        try {
            new ContainerParamsEncoder();
            String encodeParams = ContainerParamsEncoder.encodeParams(this.params);
            new SyncGuard();
            BackupData backupData = new BackupData(encodeParams);
            SyncGuard.check();
            SyncController syncController = SyncController.getInstance();
            List<String> emptyList = DeviceCapabilities.getEmptyList();

            if (backupData == null) {
                throw new IllegalArgumentException("Backup data has not been passed");
            }
            Connection connection = syncController.createConnection(emptyList);
            CmdRestoreData restoreData = new CmdRestoreData();
            restoreData.data = backupData.base64EncodedData;
            SessionBeginRequest openSession = new ProxyClient(connection).openSession();
            try {
                ProxyClient client = openSession.client;
                String sessionId = openSession.sessionId;
                Map<String, Object> map = new HashMap<>();
                // The encoded payload travels under the request parameter name pData2Save; the
                // CmdRestoreData object only carries it into this map.
                map.put("pData2Save", restoreData.data);
                SoapRequest response = (SaveRestoreDataRequest) client.execute(sessionId, map, new SaveRestoreDataRequest());
                ParamError error = response.error;
                // A null error or code 0 counts as success. Any other code raises
                // ServerConnectionException with the server's message, and the finally block still
                // closes the session.
                if (error != null && error.code != 0) {
                    throw new ServerConnectionException("Failed to back up data due to " + response.error.message);
                }
            } finally {
                openSession.close();
            }
        } catch (IOException e) {
            // An IOException from connecting or sending is logged and swallowed, so run returns
            // normally.
            KMSLog.error("Failed to send backup data " + e);
        }
    }
}

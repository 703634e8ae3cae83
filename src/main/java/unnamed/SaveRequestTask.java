/*
 * Runnable that wraps a key and an IV into EncryptionParams and hands the app scheduler a
 * BackupUploadTask built with the controller's password store; run itself uploads nothing.
 */
package unnamed;

import com.evvania.containers.aidl.EncryptionParams;
import com.evvania.kmsshared.KMSLog;

public final class SaveRequestTask implements Runnable {
    private ContainerController manager;
    private byte[] key;
    private byte[] iv;

    /**
     * The byte arrays are kept by reference, so any later changes the caller makes to them show up
     * when run executes.
     */
    SaveRequestTask(ContainerController manager, byte[] bArr, byte[] bArr2) {
        this.manager = manager;
        this.key = bArr;
        this.iv = bArr2;
    }

    @Override
    public final void run() {
        KMSLog.log(ContainerController.TAG, "Container service : ready to request save");
        EncryptionParams params = new EncryptionParams(this.key, this.iv);
        AppContext.getScheduler().submit(new BackupUploadTask(this.manager.passwordStore, params));
    }
}

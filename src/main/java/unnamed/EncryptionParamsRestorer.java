package unnamed;

import com.evvania.containers.aidl.EncryptionParams;

/**
 * Gets back the container encryption parameters that the administration server keeps as the
 * device's backup; null when the server holds none.
 */
final class EncryptionParamsRestorer {
    static EncryptionParams restore() {
        return AuthManager.fetchRestoreParams();
    }
}

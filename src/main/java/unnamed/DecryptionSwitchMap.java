/*
 * Two lookup tables, each indexed by a constant's ordinal. The first gives Running and Finished
 * the case numbers 1 and 2, and the second gives Success and Error the numbers 1 and 2; unlisted
 * constants keep 0.
 */
package unnamed;

import com.evvania.endpoint.decryption.EndpointDecryptionFinishReason;
import com.evvania.endpoint.decryption.EndpointDecryptionStateType;

public final class DecryptionSwitchMap {
    static final int[] $SwitchMap$com$kms$endpoint$decryption$EndpointDecryptionStateType;
    static final int[] $SwitchMap$com$kms$endpoint$decryption$EndpointDecryptionFinishReason;

    static {
        // Sized from values(), so every current constant has a slot.
        $SwitchMap$com$kms$endpoint$decryption$EndpointDecryptionStateType = new int[EndpointDecryptionStateType.values().length];
        // Each slot is filled in its own try, so a constant missing from the enum at run time
        // skips just that slot instead of failing class initialisation.
        try {
            $SwitchMap$com$kms$endpoint$decryption$EndpointDecryptionStateType[EndpointDecryptionStateType.Running.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kms$endpoint$decryption$EndpointDecryptionStateType[EndpointDecryptionStateType.Finished.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $SwitchMap$com$kms$endpoint$decryption$EndpointDecryptionFinishReason = new int[EndpointDecryptionFinishReason.values().length];
        try {
            $SwitchMap$com$kms$endpoint$decryption$EndpointDecryptionFinishReason[EndpointDecryptionFinishReason.Success.ordinal()] = 1;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$kms$endpoint$decryption$EndpointDecryptionFinishReason[EndpointDecryptionFinishReason.Error.ordinal()] = 2;
        } catch (NoSuchFieldError e4) {
        }
    }
}

/*
 * Finds the JCA KeyFactory for an algorithm identifier. The elliptic curve, RSA and DSA key OIDs
 * map to "ECDSA", "RSA" and "DSA"; any other OID is looked up by its dotted string. When "ECDSA"
 * is not registered, the lookup retries under "EC".
 */
package crypto.keyfactory;

import app.core2.SupplierAdapter;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public final class KeyFactoryProvider {
    /**
     * Filled once in the static block and shared by every instance.
     */
    public static final HashMap algorithmNames;
    public SupplierAdapter provider;

    static {
        algorithmNames = new HashMap();
        KeyFactoryProvider.algorithmNames.put(X9ObjectIdentifiers.id_ecPublicKey, "ECDSA");
        KeyFactoryProvider.algorithmNames.put(PKCSObjectIdentifiers.rsaEncryption, "RSA");
        KeyFactoryProvider.algorithmNames.put(X9ObjectIdentifiers.id_dsa, "DSA");
    }

    public final KeyFactory getKeyFactory(AlgorithmIdentifier algorithm) throws NoSuchAlgorithmException {
        ASN1ObjectIdentifier oid = algorithm.getAlgorithm();
        String name = ((String)KeyFactoryProvider.algorithmNames.get(oid));
        if(name == null) {
            // For example, an OID absent from the map such as 1.2.3 is requested as "1.2.3".
            name = oid.getId();
        }

        try {
            return KeyFactory.getInstance(name);
        }
        catch(NoSuchAlgorithmException e) {
            // Only the "ECDSA" name gets a retry; every other failure is rethrown unchanged.
            if(!name.equals("ECDSA")) {
                throw e;
            }

            // Some providers only register elliptic curve keys under "EC"
            return KeyFactory.getInstance("EC");
        }
    }
}

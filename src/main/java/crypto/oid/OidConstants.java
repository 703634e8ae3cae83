package crypto.oid;

import identifiers.CompositeSignatureSpec;

/**
 * Interface fields are implicitly public, static and final.
 */
public interface OidConstants {
    static final CompositeSignatureSpec firstOid = new CompositeSignatureSpec("0.4.0.127.0.15.1.1.13.0");
    static final CompositeSignatureSpec secondOid = new CompositeSignatureSpec("0.4.0.127.0.15.1.1.14.0");
}

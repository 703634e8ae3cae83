@file:JvmName("CertificateInfo")

package certinfo

import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1String
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x500.style.IETFUtils
import java.security.cert.X509Certificate

/**
 * The value of the first attribute of the given type in the certificate's subject name, or null
 * when there is no certificate or the subject has no such attribute.
 */
fun X509Certificate?.getAttributeValue(type: ASN1ObjectIdentifier): String? {
    if (this == null) {
        return null
    }
    val subject = X500Name.getInstance(subjectX500Principal.encoded)
    val rdns = subject.getRDNs(type)
    if (rdns.isEmpty()) {
        return null
    }
    val value = rdns[0].first?.value ?: return null
    return if (value is ASN1String) value.string else IETFUtils.valueToString(value)
}

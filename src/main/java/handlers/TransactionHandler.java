package handlers;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;

/**
 * The data of an SCEP polling request (GetCertInitial): the issuer of the requested certificate
 * and its subject, encoded as SEQUENCE { issuer Name, subject Name }.
 */
public final class TransactionHandler extends ASN1Object {
    public final X500Name issuer;
    public final X500Name subject;

    public TransactionHandler(X500Name issuer, X500Name subject) {
        this.issuer = issuer;
        this.subject = subject;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(issuer);
        vector.add(subject);
        return new DERSequence(vector);
    }

    @Override
    public String toString() {
        return "IssuerAndSubject{issuer=" + issuer + ", subject=" + subject + '}';
    }
}

/*
 * Builds and signs X.509 certificates with Bouncy Castle. createCertificate turns the issuer and
 * subject strings into names with one CN each, draws a random serial, sets validity from now to
 * five years ahead and returns an unsigned builder. signCertificate then signs that builder with a
 * private key using SHA-256 with RSA and converts the result to a JCA certificate. The static
 * block registers the Bouncy Castle provider when the class is loaded.
 */
package com.evvania.endpoint.certificate;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.asn1.x500.X500NameStyle;
import org.bouncycastle.asn1.x500.style.BCStyle;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.bouncycastle.operator.OperatorCreationException;

public abstract class CertificateGenerator {

	public static final int DEFAULT_FLAG = 0;

	public static JcaX509v3CertificateBuilder createCertificate(Context c, String issuer, String subject, PublicKey key) {
		Calendar cal = Calendar.getInstance();
		// Sets the end of validity to five years after the current time. The start is a separate
		// new Date() taken when the builder is made, so the two are a few milliseconds apart.
		cal.add(Calendar.YEAR, 5);

		final X500NameStyle style = BCStyle.INSTANCE;

		Vector<RDN> v1 = new Vector<RDN>();
        ASN1Encodable bb1 = BCStyle.INSTANCE.stringToValue(BCStyle.CN, issuer);
        AttributeTypeAndValue a = new AttributeTypeAndValue(BCStyle.CN, bb1);
        RDN rdn = new RDN(a);
		v1.addElement(rdn);
		int size1 = v1.size();
		RDN[] issuerRdns = new RDN[size1];
		// Copies the vector into an array. Each name here holds exactly one CN RDN, so the loop
		// runs once.
		for (int i = 0; i != size1; i++) {
			issuerRdns[i] = v1.elementAt(i);
		}
		X500Name issuerName = new X500Name(style, issuerRdns);

		Vector<RDN> v2 = new Vector<RDN>();
		bb1 = BCStyle.INSTANCE.stringToValue(BCStyle.CN, subject);
		a = new AttributeTypeAndValue(BCStyle.CN, bb1);
        rdn = new RDN(a);
		v2.addElement(rdn);
		int size2 = v2.size();
		RDN[] subjectRdns = new RDN[size2];
		for (int i = 0; i != size2; i++) {
			subjectRdns[i] = v2.elementAt(i);
		}
		X500Name subjectName = new X500Name(style, subjectRdns);

		// The JVM default locale and the context's resource locale are set to English only while
		// the builder is constructed, then restored to the saved values.
		Locale defaultLocale = Locale.getDefault();
		Locale.setDefault(Locale.ENGLISH);
		Resources res = c.getResources();
		Configuration conf = res.getConfiguration();
		conf.locale = Locale.ENGLISH;
        res.updateConfiguration(conf, res.getDisplayMetrics());

		SecureRandom random = new SecureRandom();
		// A 256-bit random magnitude gives a nonnegative serial below 2^256.
		BigInteger serial = new BigInteger(256, random);
		JcaX509v3CertificateBuilder certGen = new JcaX509v3CertificateBuilder(
				issuerName, serial, new Date(), cal.getTime(), subjectName, key);
		Locale.setDefault(defaultLocale);
		res = c.getResources();
		res.getConfiguration().locale = defaultLocale;
		res.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());

		return certGen;
	}

	/**
	 * The key must be an RSA key to match the signature algorithm. OperatorCreationException is
	 * wrapped so callers handle only GeneralSecurityException.
	 */
	public static X509Certificate signCertificate(JcaX509v3CertificateBuilder certGen, PrivateKey CAKey) throws GeneralSecurityException {
        try {
            ContentSigner dcsb = new JcaContentSignerBuilder(
                    "SHA256WithRSAEncryption").build(CAKey);
            return new org.bouncycastle.cert.jcajce.JcaX509CertificateConverter().getCertificate(certGen.build(dcsb));
        } catch (OperatorCreationException e) {
            throw new GeneralSecurityException(e);
        }
	}

	static {
		Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
	}
}

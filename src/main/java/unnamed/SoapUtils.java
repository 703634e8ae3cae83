/*
 * Frames outgoing SOAP messages and extracts the Body element from replies. wrapInEnvelope places
 * a caller-built body inside a fixed envelope whose header carries a request flag of 1 and a
 * message id from a process-wide counter. parseSoapBody first runs the raw reply through
 * decodeCharRefs, which rewrites numeric character references as plain characters. It then parses
 * the result with DOM and returns the Body node of the top-level envelope, or null on any failure.
 */
package unnamed;

import com.evvania.kmsshared.KMSLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("unchecked")
public final class SoapUtils {
	/**
	 * Shared by all threads; getAndIncrement gives each envelope its own id, 1 for the first, 2
	 * for the next and so on.
	 */
	private static AtomicInteger messageIdCounter = new AtomicInteger(1);
	
	/**
	 * The body is inserted verbatim, so it must already be well-formed XML; every call uses up one
	 * message id.
	 */
	public static final String wrapInEnvelope(String body) {
		StringBuffer envelopeBuffer = new StringBuffer();
		envelopeBuffer.append("<SOAP-ENV:Envelope").append(" ");
		envelopeBuffer.append("xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"").append(" ");
		envelopeBuffer.append("xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\"").append(" ");
		envelopeBuffer.append("xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\"").append(" ");
		envelopeBuffer.append("xmlns:xsd=\"http://www.w3.org/1999/XMLSchema\"").append(" ");
		envelopeBuffer.append("xmlns:ns=\"urn:person\"").append(" ");
		envelopeBuffer.append("xmlns:param=\"http://tempuri\"").append(" ");
		envelopeBuffer.append("xmlns:aklwngt=\"http://tempuri.org/aklwngt.xsd\"").append(">");
		envelopeBuffer.append("<SOAP-ENV:Header>");
		envelopeBuffer.append("<messDesc>");
		envelopeBuffer.append("<RequestFlag xsi:type=\"xsd:int\">");
		int requestFlag = 1;
		envelopeBuffer.append(requestFlag);
		envelopeBuffer.append("</RequestFlag>");
		envelopeBuffer.append("<MessageId xsi:type=\"xsd:int\">");
		envelopeBuffer.append(messageIdCounter.getAndIncrement());
		envelopeBuffer.append("</MessageId>");
		envelopeBuffer.append("</messDesc>");
		envelopeBuffer.append("</SOAP-ENV:Header>");
		envelopeBuffer.append("<SOAP-ENV:Body>");
		envelopeBuffer.append(body);
		envelopeBuffer.append("</SOAP-ENV:Body>");
		envelopeBuffer.append("</SOAP-ENV:Envelope>");
		return envelopeBuffer.toString();
	}
	
	/**
	 * Replaces numeric character references (&#NN; and &#xHH;) in the stream
	 * with the characters they stand for.
	 */
	private static ByteArrayInputStream decodeCharRefs(InputStream inputStream) {
        final char[] input;
        try {
            // Reads the stream to its end and returns null on I/O or encoding
            // failure.
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final byte[] buf = new byte[4096];
            int n;
            while ((n = inputStream.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            final byte[] inputData = bos.toByteArray();
            // The whole reply is decoded as UTF-8 before scanning, so references are matched on
            // characters rather than bytes.
            final String tmp = new String(inputData, "UTF-8");
            input = new char[tmp.length()];
            tmp.getChars(0, tmp.length(), input, 0);
        }
        catch (UnsupportedEncodingException ex) {
            return null;
        }
        catch (IOException ex) {
            return null;
        }
        final StringBuffer sb = new StringBuffer(input.length);
        int y;
        outer:
        for (int i = 0; i != input.length; i = y + 1) {
            final char ch = input[i];
            // Needs at least four chars from i, as in "&#9;", before a reference is tried.
            if (ch == '&' && i + 3 < input.length && input[i + 1] == '#') {
                if (input[i + 2] != 'x' && input[i + 2] != 'X') {
                    char number = '\0';
                    for (y = i + 2; y != input.length; y++) {
                        final char digit = input[y];
                        if (digit == ';') {
                            // An empty reference such as "&#;" is not decoded and stays as
                            // written.
                            if (y != i + 2) {
                                sb.append(number);
                                continue outer;
                            }
                            break;
                        }
                        // Any non-digit before ';' abandons the reference, so "&#6a;" passes
                        // through unchanged.
                        if (digit < '0' || digit > '9') {
                            break;
                        }
                        // The value builds up in a char, so it is kept modulo 65536: "&#65;"
                        // yields 'A'.
                        number = (char) (number * 10 + digit - '0');
                    }
                }
                else {
                    final StringBuffer temp = new StringBuffer(4);
                    for (y = i + 3; y != input.length; y++) {
                        final char hexDigit = input[y];
                        if (hexDigit == ';') {
                            // "&#x;" has no digits and is left as written.
                            if (temp.length() == 0) {
                                break;
                            }
                            try {
                                // "&#x41;" yields 'A'. The cast keeps only the low 16 bits.
                                sb.append((char) Integer.valueOf(temp.toString(), 16).intValue());
                                continue outer;
                            }
                            catch (Exception ex) {
                                // not a valid number, keep scanning
                            }
                        }
                        else {
                            if ((hexDigit < '0' || hexDigit > '9') && (hexDigit < 'a' || hexDigit > 'f') && (hexDigit < 'A' || hexDigit > 'f')) {
                                break;
                            }
                            temp.append(hexDigit);
                        }
                    }
                }
            }
            // Reached for ordinary characters and for any reference that could not be decoded.
            // Only this one character is copied; the rest of a failed reference is re-examined
            // char by char, so "&amp;" passes through unchanged.
            sb.append(ch);
            y = i;
        }
        try {
            // Re-encoded as UTF-8 so the parser reads the same encoding the reply was decoded
            // with.
            return new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException ex) {}
        return null;
    }

	/**
	 * Returns the first child named SOAP-ENV:Body of the first top-level SOAP-ENV:Envelope. Names
	 * are compared as written, prefix included, so a reply using another prefix, or an envelope
	 * without a body, yields null.
	 */
	public static final Node parseSoapBody(InputStream inputStream) {
		try {
			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Responses never carry a DTD; refuse them to keep external entities out
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// the parser does not know this feature
			}
			final DocumentBuilder db = dbf.newDocumentBuilder();
			// If decodeCharRefs returned null, parse rejects it with IllegalArgumentException, and
			// the catch below turns that into a null result like any parse error.
			final Document document = db.parse(decodeCharRefs(inputStream));
			if (document != null) {
				NodeList nodes = document.getChildNodes();
				for (int nodesCnt = 0; nodesCnt < nodes.getLength(); nodesCnt++) {
					Node currentNode = nodes.item(nodesCnt);
					if ("SOAP-ENV:Envelope".equals(currentNode.getNodeName())) {
						NodeList childNodes = currentNode.getChildNodes();
						for (int childNodesCnt = 0; childNodesCnt < childNodes.getLength(); childNodesCnt++) {
							Node currentNodeChild = childNodes.item(childNodesCnt);
							if ("SOAP-ENV:Body".equals(currentNodeChild.getNodeName())) {
						        return currentNodeChild;
						    }
					    }
					    // Only the first envelope is examined; later top-level nodes are ignored.
					    break;
					}
				}
			}
		} catch (Exception e) {
			// After logging, control falls through to the null return, so callers cannot tell a
			// parse failure from a missing body.
			KMSLog.a(e);
		}
		return null;
	}
}

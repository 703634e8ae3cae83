/*
 * Reads a scrambled policy file into a JsonDataTransferObject keyed by setting name. parseStream
 * descrambles all the bytes and reads UTF-16LE lines with ByteLineReader. Lines of the form !KEY
 * value become map entries; two scheduler keys split into three entries each. Three keys take a
 * multi-line XML value that is parsed into a JsonDataTransferArray. A !HASH line checks an MD5
 * digest over the bytes that follow it. XML is converted recursively through elementToValue,
 * forEachElement and the two collector visitors.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferArray;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class PolicyFileParser {
    private byte[] rawBytes;

    /**
     * Lines that don't start with ! or contain no space are skipped. Decoded bytes are kept in
     * rawBytes so the hash check can digest them.
     */
    public final JsonDataTransferObject parseStream(FileInputStream fileInputStream) throws DataTransferObjectException, IOException {
        byte[] encoded = Utils.readFully(fileInputStream);
        byte[] decoded = new byte[encoded.length];
        // Each byte is descrambled using the previously decoded byte
        int last = 0;
        for (int i = 0; i < encoded.length; i++) {
            // Example: with last 0, an encoded byte 10 gives (10+256-7)%256 = 3. A next byte 20
            // gives 20+256-(3*5+7) = 254. Java's % can leave last negative, but the byte cast
            // keeps the same low eight bits, and the next step stays correct modulo 256.
            last = (encoded[i] + 256) - ((last * 5) + 7);
            last %= 256;
            decoded[i] = (byte) last;
        }
        this.rawBytes = decoded;
        // The reader works on the decoded bytes, so its position is an offset into rawBytes, which
        // the hash check relies on.
        ByteLineReader byteLineReader = new ByteLineReader(this.rawBytes);
        Map hashMap = new HashMap();
        while (byteLineReader.position < byteLineReader.data.length) {
            String line = new String(byteLineReader.readLine(), "UTF-16LE");
            if (line.startsWith("!")) {
                // 32 is the space character. The key is the text between ! and the first space;
                // the value is everything after that space, trimmed.
                int indexOf = line.indexOf(32);
                if (indexOf != -1) {
                    String key = line.substring(1, indexOf).trim();
                    String trim = line.substring(indexOf).trim();
                    // For a hash line the key is ignored. The value is compared with the MD5 of
                    // every decoded byte after this line, so content before the hash line is not
                    // covered.
                    if (!line.startsWith("!HASH ")) {
                        // Example: ScanScheduler 1 2 3 yields ScanSchedulerdwSchedulerType=1,
                        // ScanSchedulerdwDayOfWeek=2 and ScanSchedulerdwTimeOfDay=3. Any other
                        // part count fails, including a double space, which produces an empty
                        // part.
                        if ("ScanScheduler".equals(key) || "UpdateScheduler".equals(key)) {
                            String[] split = trim.split(" ");
                            if (split.length != 3) {
                                throw new DataTransferObjectException("Unexpected parameters count");
                            }
                            hashMap.put(key + "dwSchedulerType", split[0]);
                            hashMap.put(key + "dwDayOfWeek", split[1]);
                            hashMap.put(key + "dwTimeOfDay", split[2]);
                        } else {
                            // Other keys store the trimmed value as a string. AppControlList,
                            // ContainerPolicies and WebFilterCategories instead gather the
                            // following lines into one XML string.
                            if (!("AppControlList".equals(key) || "ContainerPolicies".equals(key))) {
                                if (!"WebFilterCategories".equals(key)) {
                                    hashMap.put(key, trim);
                                    continue;
                                }
                            }
                            trim = readMultiLine(byteLineReader, trim);
                            hashMap.put(key, parseXml(trim));
                        }
                    } else if (!verifyMd5(trim, this.rawBytes, byteLineReader.position)) {
                        throw new DataTransferObjectException("Hash doesn't match. File corrupted.");
                    }
                }
            }
        }
        return JsonDataTransferObject.from(hashMap);
    }

    private DataTransferArray parseXml(String xml) throws DataTransferObjectException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Turns off external entity loading where the parser supports these features. If
                // it doesn't, the catch lets parsing continue with the defaults.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // Feature not supported by this parser
            }
            Element documentElement = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
            ArrayList arrayList = new ArrayList();
            // Only direct children of the root element become array items; the root tag itself is
            // not kept.
            forEachElement(documentElement, new ElementArrayCollector(this, arrayList));
            return JsonDataTransferArray.from(arrayList);
        } catch (SAXException e) {
            throw new DataTransferObjectException(e.getMessage());
        } catch (IOException e) {
            throw new DataTransferObjectException(e.getMessage());
        } catch (ParserConfigurationException e) {
            throw new DataTransferObjectException(e.getMessage());
        }
    }

    /**
     * Stops at the first empty line, which is consumed, or at the end of the data. Lines are
     * joined with no separator, so the XML must not depend on its line breaks.
     */
    private static String readMultiLine(ByteLineReader byteLineReader, String firstLine) throws IOException {
        StringBuilder stringBuilder = new StringBuilder(firstLine);
        while (true) {
            if (byteLineReader.position >= byteLineReader.data.length) {
                break;
            }
            String line = new String(byteLineReader.readLine(), "UTF-16LE");
            if (line.length() == 0) {
                break;
            }
            stringBuilder.append(line);
        }
        return stringBuilder.toString();
    }

    /**
     * Each digest byte becomes two lowercase hex digits, zero-padded, so byte 0x0a gives 0a. The
     * comparison is case-sensitive, so an uppercase expected hash fails. A missing MD5 provider
     * counts as a mismatch.
     */
    private static boolean verifyMd5(String expectedHash, byte[] data, int offset) {
        boolean matches;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(data, offset, data.length - offset);
            byte[] digest = instance.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : digest) {
                int value = b & 255;
                if (value < 16) {
                    stringBuilder.append('0');
                }
                stringBuilder.append(Integer.toHexString(value).toLowerCase());
            }
            String actualHash = stringBuilder.toString();
            if (actualHash.equals(expectedHash)) {
                matches = true;
            } else {
                KMSLog.debug("expected: " + expectedHash + " actual: " + actualHash);
                matches = false;
            }
            return matches;
        } catch (NoSuchAlgorithmException e) {
            KMSLog.logError(e, "MD5 algorithm is not supported");
            return false;
        }
    }

    /**
     * Node type 1 is ELEMENT_NODE, so text, comments and deeper descendants are skipped here.
     * Nesting is handled by elementToValue calling back into this method.
     */
    private static void forEachElement(Node node, ElementVisitor elementVisitor) {
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node item = childNodes.item(i);
            if (item.getNodeType() == (short) 1) {
                elementVisitor.visit((Element) item);
            }
        }
    }

    // Converts an <array>, <params> or plain element into its transfer value
    static Object elementToValue(PolicyFileParser parser, Element element) {
        // The tag comparison ignores case, so Array or PARAMS also match. Any other element yields
        // its text content, including text from all its descendants.
        String tagName = element.getTagName().toLowerCase();
        Object value;
        if ("array".equals(tagName)) {
            ArrayList arrayList = new ArrayList();
            forEachElement(element, new ElementArrayCollector(parser, arrayList));
            value = JsonDataTransferArray.from(arrayList);
        } else if ("params".equals(tagName)) {
            HashMap<String, Object> hashMap = new HashMap<>();
            forEachElement(element, new ElementParamsCollector(parser, hashMap));
            value = JsonDataTransferObject.from(hashMap);
        } else {
            value = element.getTextContent();
        }
        return value;
    }
}

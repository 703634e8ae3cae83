package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvania.libadminkit.certificates.X509FieldRecordFormatException;

import java.util.Map;

import org.junit.Test;

/** Reading a certificate's subject: the fields that the server certificate check compares. */
public class CertificateParserTest {

    @Test
    public void subjectFieldsSplitOnUnquotedUnescapedDelimiters() throws Exception {
        Map<String, FieldRecord> fields =
                CertificateParser.parseFieldRecords("CN=ksc.example.org, O=\"Example, Ltd\";OU=IT\\, Security,C=US");
        assertEquals("ksc.example.org", fields.get("CN").value);
        assertEquals("Example, Ltd", fields.get("O").value);
        assertEquals("IT\\, Security", fields.get("OU").value);
        assertEquals("US", fields.get("C").value);
        assertEquals(4, fields.size());
        assertTrue(CertificateParser.parseFieldRecords("").isEmpty());
    }

    @Test
    public void escapedBackslashBeforeADelimiterEndsTheField() throws Exception {
        Map<String, FieldRecord> fields = CertificateParser.parseFieldRecords("CN=R\\&D share\\\\,O=Example");
        assertEquals("Example", fields.get("O").value);
        assertEquals(2, fields.size());
    }

    @Test(expected = X509FieldRecordFormatException.class)
    public void fieldWithoutKeyIsRefused() throws Exception {
        CertificateParser.parseFieldRecords("CN=server,=orphan");
    }
}

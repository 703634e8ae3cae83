package app.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evvania.libadminkit.proxy.CmdSms;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Node;

public class SmsListCommandTest {
    /** The parsed sms array is kept on the command. */
    @Test(timeout = 60000)
    public void smsArrayIsKept() throws Exception {
        String xml = "<command><sms-array><item><sms-id>7</sms-id>"
                + "<sms-recipients><item>+15550100</item></sms-recipients>"
                + "<sms-body>hello</sms-body></item></sms-array></command>";
        Node node = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement();
        SmsListCommand command = new SmsListCommand();

        command.processNode(node);

        assertEquals(1, command.smsInfos.length);
        CmdSms.SmsInfo sms = command.smsInfos[0];
        assertEquals("7", sms.mSmsId);
        assertArrayEquals(new String[]{"+15550100"}, sms.mSmsRecipients);
        assertEquals("hello", sms.mSmsBody);
    }
}

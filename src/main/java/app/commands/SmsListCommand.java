package app.commands;

import com.evvania.libadminkit.proxy.CmdSms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import app.log.AppLog;
import app.logging.Logger2;
import app.util.SharedHelpers;
import app.util4.AppUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SmsListCommand extends AppUtils {
    public CmdSms.SmsInfo[] smsInfos;

    @Override
    public final String toXml(String tagName) {
        return null;
    }

    @Override
    public final void processNode(Node node) {
        if (node.getNodeName() != null) {
            NodeList childNodes = node.getChildNodes();
            ArrayList<CmdSms.SmsInfo> smsInfo = new ArrayList<>();
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node item = childNodes.item(i);
                if ("sms-array".equals(item.getNodeName())) {
                    NodeList childNodes2 = item.getChildNodes();
                    for (int i2 = 0; i2 < childNodes2.getLength(); i2++) {
                        Node item2 = childNodes2.item(i2);
                        if ("item".equals(item2.getNodeName())) {
                            CmdSms.SmsInfo smsInfo2 = new CmdSms.SmsInfo();
                            NodeList childNodes3 = item2.getChildNodes();
                            for (int i3 = 0; i3 < childNodes3.getLength(); i3++) {
                                Node item3 = childNodes3.item(i3);
                                String nodeName = item3.getNodeName();
                                if (item3.hasChildNodes()) {
                                    if ("sms-id".equals(nodeName)) {
                                        smsInfo2.mSmsId = item3.getFirstChild().getNodeValue();
                                    } else if ("sms-recipients".equals(nodeName)) {
                                        NodeList childNodes4 = item3.getChildNodes();
                                        int length = childNodes4.getLength();
                                        ArrayList<String> arrayList = new ArrayList<>();
                                        for (int i4 = 0; i4 < length; i4++) {
                                            Node item4 = childNodes4.item(i4);
                                            if ("item".equals(item4.getNodeName())) {
                                                arrayList.add(item4.getFirstChild().getNodeValue());
                                            }
                                        }
                                        smsInfo2.mSmsRecipients = (String[]) arrayList.toArray(new String[0]);
                                    } else if ("sms-body".equals(nodeName)) {
                                        smsInfo2.mSmsBody = item3.getFirstChild().getNodeValue();
                                    }
                                } else if ("sms-body".equals(nodeName)) {
                                    // An empty body is kept as a single NUL character.
                                    smsInfo2.mSmsBody = "\u0000";
                                } else {
                                    String concatStrings3 = SharedHelpers.concatStrings3("Node ", nodeName, " has no content");
                                    final String tag = Logger2.getTag("j");
                                    Iterator iterator = ((Set) Logger2.getRegistry().sinks).iterator();
                                    while (iterator.hasNext()) {
                                        ((AppLog) iterator.next()).warn(tag, concatStrings3, null);
                                    }
                                }
                            }
                            smsInfo.add(smsInfo2);
                        }
                    }
                }
            }
            this.smsInfos = smsInfo.toArray(new CmdSms.SmsInfo[0]);
        }
    }
}

/*
 * Parses an XML command node into an array of SMS entries. parseXml scans the node's direct
 * children for sms-array elements and hands each one's children to parseItems. parseItems builds
 * one SmsInfo per item element from its sms-id, sms-recipients and sms-body children. Entries from
 * several sms-array elements are appended to one list, and smsInfos is replaced by a new array on
 * each parse that passes the null checks.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.kmsshared.KMSLog;

import app.util.SharedHelpers;

import java.io.Serializable;
import java.util.Arrays;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.XmlCommand;

/**
 * Data for everything SMS-related.
 */
public final class CmdSms extends XmlCommand {

	public SmsInfo[] smsInfos;

	@Override
	public final void parseXml(Node astNode) {
		// A null node or null name returns early and leaves smsInfos as it was, which is null if
		// no parse has completed.
		if (astNode == null) {
			return;
		}
		if (astNode.getNodeName() == null) {
			return;
		}

		NodeList cmdDataList = astNode.getChildNodes();
		ArrayList<SmsInfo> smsInfos = new ArrayList<SmsInfo>();

		for (int i = 0; i < cmdDataList.getLength(); i++) {
			Node cmdDataNode = cmdDataList.item(i);
			if ("sms-array".equals(cmdDataNode.getNodeName())) {
				// Parse the items of the SMS array
				parseItems(cmdDataNode.getChildNodes(), smsInfos);
			}
		}

		// Runs even when no sms-array was found, giving an empty array rather than null.
		this.smsInfos = smsInfos.toArray(new SmsInfo[smsInfos.size()]);
	}

	private void parseItems(NodeList items, ArrayList<SmsInfo> smsInfos) {
		for (int j = 0; j < items.getLength(); j++) {
			Node childNode = items.item(j);
			String childNodeName = childNode.getNodeName();
			if ("item".equals(childNodeName)) {
				SmsInfo smsInfo = new SmsInfo();
				NodeList nodes = childNode.getChildNodes();
				int nodesLength = nodes.getLength();
				for (int k = 0; k < nodesLength; k++) {
					Node itemNode = nodes.item(k);
					String nodeName = itemNode.getNodeName();

					// Empty elements are handled first, so the getFirstChild calls in the else
					// branch never see an element without children.
					if (!itemNode.hasChildNodes()) {
						if ("sms-body".equals(nodeName)) {
							smsInfo.mSmsBody = "\0"; // escape null value
						} else {
							KMSLog.d("Node " + nodeName + " has no content");
						}
					} else {
						if ("sms-id".equals(nodeName)) {
							// Only the first child node's value is read.
							smsInfo.mSmsId = itemNode.getFirstChild().getNodeValue();
						} else if ("sms-recipients".equals(nodeName)) {
							NodeList recipientNodes = itemNode.getChildNodes();
							int recipientNodesLength = recipientNodes.getLength();

							List<String> sms_recipients = new ArrayList<String>();

							for (int l = 0; l < recipientNodesLength; l++) {
								Node recipientNode = recipientNodes.item(l);
								// Non-item children such as whitespace text are skipped, and so
								// are items with no content.
								if (!"item".equals(recipientNode.getNodeName())
										|| !recipientNode.hasChildNodes()) {
									continue;
								}
								String recipientNumber = recipientNode.getFirstChild().getNodeValue();
								sms_recipients.add(recipientNumber);
							}

							// An empty sms-recipients element takes the no-content branch instead,
							// leaving mSmsRecipients null.
							smsInfo.mSmsRecipients = sms_recipients.toArray(
									new String[sms_recipients.size()]);
						} else if ("sms-body".equals(nodeName)) {
							smsInfo.mSmsBody = itemNode.getFirstChild().getNodeValue();
						}
					}

				}

				// Each item element yields one entry even with no known fields; mSmsBody then
				// keeps its empty-string default and the other fields stay null.
				smsInfos.add(smsInfo);
			}
		}
	}

	@Override
	public final String convert(String tagName) {
		return null;
	}

	/**
	 * Serializable holder for one SMS; toString prints the recipients as a list, or null when
	 * unset.
	 */
	public static class SmsInfo implements Serializable {
	    private static final long serialVersionUID = 1675985180771468174L;
	    public String mSmsBody = "";
	    public String mSmsId;
	    public String[] mSmsRecipients;

	    @Override
	    public String toString() {
	        StringBuilder sb = new StringBuilder("SmsInfo{mSmsId='");
	        sb.append(this.mSmsId);
	        sb.append('\'');
	        sb.append(", mSmsRecipients=");
	        String[] recipients = this.mSmsRecipients;
	        sb.append(recipients == null ? null : Arrays.asList(recipients));
	        sb.append(", mSmsBody='");
	        return SharedHelpers.appendTwoStrings(sb, this.mSmsBody, "'}");
	    }
	}
}

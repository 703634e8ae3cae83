package unnamed;

import com.dorrarex.components.utils.StringUtils;

import org.w3c.dom.Node;

/**
 * The delivery statuses of SMS messages sent on the server's behalf, reported back to it.
 */
public final class CmdSmsStatus extends XmlCommand {
    public SmsStatus[] smsStatuses;

    @Override
    public final void parseXml(final Node node) {
        // Sent only; the server never sends it.
    }

    @Override
    public final String convert(final String commandType) {
        return "<" + commandType + " xsi:type=\"aklwngt:CmdSmsStatus\">" + getStatusItemsXml()
                + "</" + commandType + ">";
    }

    /** The sms-status-array element with one item per status (empty without statuses). */
    public final String getStatusItemsXml() {
        final StringBuilder xml = new StringBuilder();
        if (smsStatuses != null) {
            for (SmsStatus status : smsStatuses) {
                if (status != null) {
                    xml.append(status.getXml("item"));
                }
            }
        }
        return StringUtils.wrapInTags(xml.toString(), "sms-status-array");
    }
}

package unnamed;

import app.commands.ParamError;
import app.commands.SmsStatusId;

import com.dorrarex.components.utils.StringUtils;

/**
 * The delivery status of one SMS message sent on the server's behalf: the message id and
 * recipient, whether the status is final, the status code and the error of the sending.
 */
public final class SmsStatus {
    public final SmsStatusId smsStatusId;
    public final boolean isFinal;
    public final int status;
    public final ParamError error;

    public SmsStatus(SmsStatusId smsStatusId, boolean isFinal, int status, ParamError error) {
        this.smsStatusId = smsStatusId;
        this.isFinal = isFinal;
        this.status = status;
        this.error = error;
    }

    /** This status as an element named tag, for the sms-status-array of a CmdSmsStatus. */
    public String getXml(String tag) {
        StringBuilder xml = new StringBuilder();
        xml.append(StringUtils.wrapInTags(StringUtils.escapeXml(smsStatusId.smsId), "sms-id"));
        xml.append(StringUtils.wrapInTags(StringUtils.escapeXml(smsStatusId.smsRecipient), "sms-recipient"));
        xml.append(StringUtils.wrapInTags(String.valueOf(isFinal), "sms-final"));
        xml.append(StringUtils.wrapInTags(String.valueOf(status), "sms-status"));
        if (error != null) {
            xml.append(StringUtils.wrapInTags(String.valueOf(error.code), "sms-error-code"));
            if (error.message != null) {
                xml.append(StringUtils.wrapInTags(StringUtils.escapeXml(error.message), "sms-error-message"));
            }
        }
        return StringUtils.wrapInTags(xml.toString(), tag);
    }

    @Override
    public String toString() {
        return "SmsStatus{id=" + smsStatusId + ", final=" + isFinal + ", status=" + status
                + ", error=" + error + '}';
    }
}

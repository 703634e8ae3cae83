package com.norsavia.shared.cellmon;

import android.telephony.SmsMessage;

/**
 * Same parsing as ReceivedSmsMessageV1, using android.telephony.SmsMessage.
 */
public class ReceivedSmsMessageV2 extends ReceivedSmsMessage{

	@Override
	public void setPdus (Object[] pdus)
	{
		if (pdus != null && (pdus.length > 0))
		{
			for (int i = 0; i < pdus.length; i++)
			{
		        byte[] pdu = (byte[])pdus[i];
		        SmsMessage msg = SmsMessage.createFromPdu(pdu);
		        if (msg != null)
		        {
		            // Bodies of all parts are concatenated. A part that throws is skipped, and the
		            // address comes from the first part that gives one.
		            if (body_ == null) body_ = "";
		            try {body_ += msg.getMessageBody().toString();} catch (Exception ex) {}
		            if (address_ == null)
		            	try { address_ = msg.getOriginatingAddress();}  catch (Exception ex) {}
		        }
			}
		}
		
		// Valid once any PDU parses and an address was read.
		valid_ = (address_ != null && body_ != null);
	}
	
}

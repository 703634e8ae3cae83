package com.norsavia.shared.cellmon;

/**
 * Base SMS holder; its setPdus parses nothing, so it stays invalid.
 */
class ReceivedSmsMessage {

	protected String body_;
	protected String address_;
	protected boolean valid_;

	public ReceivedSmsMessage() {
		valid_ = false;
	}
	
	public boolean isValid() { return valid_; }

	public String getMessageBody() { return body_; }
	public String getOriginatingAddress() { return address_; }
	
	public void setPdus(Object[] pdus) {}
	
}

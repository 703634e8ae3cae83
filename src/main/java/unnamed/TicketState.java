package unnamed;

/**
 * Holds either a snapshot of one ticket's fields, or, via the int constructor, only a status with
 * an empty key.
 */
public final class TicketState implements TicketInfo {
	private LicenseEnvelope ticket;
	private String key = null;
	private int status = 0;
	private int statusCode = 0;
	private long expiration = 0L;
	private String ticketType = null;
	private long validFrom = 0L;

	public TicketState(LicenseEnvelope ticket) {
		// A null ticket leaves every field at its default: null key, status 0, no ticket.
		if (ticket != null) {
			this.key = ticket.activation.licenseId;
			this.status = 0;
			this.ticket = ticket;
			this.statusCode = ticket.license.parameters.licenseType;
			this.expiration = ticket.activation.validTo;
			SubscriptionInfo si = ticket.license.parameters.subscriptionInfo;
			// ticketType stays null when the ticket has no subscription.
			if (si != null) {
				this.ticketType = si.providerUrl;
			}
			this.validFrom = ticket.license.usageStartTime;
		}
	}

	/**
	 * No ticket is kept, so getTicket returns null. The key is "" rather than null.
	 */
	public TicketState(int status) {
		this.key = "";
		this.status = status;
		this.statusCode = 0;
		this.expiration = 0L;
	}

	@Override
	public final long getStartDate() {
		return this.expiration;
	}

	@Override
	public final String getLicenseKey() {
		return this.key;
	}

	@Override
	public final int getTicketCode() {
		return this.statusCode;
	}

	@Override
	public final long getEndDate() {
		return this.validFrom;
	}

	@Override
	public final LicenseEnvelope getTicket() {
		return this.ticket;
	}
}

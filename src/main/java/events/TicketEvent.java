package events;

import app.license2.SignedTicket;

/**
 * Asks the scheduler to run a delayed request: the ticket carries the request and how long to
 * wait before it is made (its request count, in milliseconds).
 */
public final class TicketEvent implements EventInfo {
    public final SignedTicket ticket;

    public TicketEvent(SignedTicket ticket) {
        this.ticket = ticket;
    }
}

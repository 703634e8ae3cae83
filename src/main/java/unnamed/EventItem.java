/*
 * Plain holder for an event's type, source, body, timestamp and id strings.
 */
package unnamed;

public final class EventItem {
	public String type;
	public String source;
	public String body;
	public String timestamp;
	public String eventId;
}

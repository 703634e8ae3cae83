package threatinfo;

/**
 * Gives the threat details that screens acting on one threat show; screens that take their threat
 * from the starting intent keep it for the threats they are sent later.
 */
public interface ThreatInfoProvider {
}

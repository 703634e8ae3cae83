package monitoring;

/**
 * A receiver of the threats the antivirus engine reports while it monitors. The engine delivers
 * each threat through the dispatcher of the listener set on it.
 */
public interface ThreatListener {
}

package app.certs;

/**
 * An event of a server interaction flow (a synchronization or a certificate request), posted to
 * the {@link CommandProcessor} for the screens that follow it.
 */
public abstract class FlowEvent implements commands.Command {
}

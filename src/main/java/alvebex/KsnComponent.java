package alvebex;

/**
 * The KSN part of the application: the cloud reputation service and its settings.
 */
public interface KsnComponent {
}

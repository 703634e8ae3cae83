package app.antivirus3;

/**
 * The antivirus engine as the application addresses it.
 */
public interface AntivirusApi {
}

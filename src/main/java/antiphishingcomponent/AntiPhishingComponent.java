package antiphishingcomponent;

/**
 * The anti-phishing part of the application.
 */
public interface AntiPhishingComponent {
}

package antithiefcomponent;

/**
 * The anti-theft part of the application.
 */
public interface AntiThiefComponent {
}

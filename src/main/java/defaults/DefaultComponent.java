package defaults;

/**
 * What a provider hands out for a kind it does not know: an object with nothing to offer, so
 * that the caller's cast tells it the kind was wrong.
 */
public final class DefaultComponent {
}

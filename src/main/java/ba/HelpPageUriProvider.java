package ba;

/**
 * Source of the addresses of the help pages that a screen links to.
 */
public interface HelpPageUriProvider {
}

package webclipscomponent;

import com.fenvevel.webclips.WebClipsCreatorImpl;

/**
 * The web clips part of the dependency graph.
 */
public interface WebClipsComponent {
    /** The creator that publishes the configured web clips as launcher shortcuts. */
    WebClipsCreatorImpl pendingThreat();
}

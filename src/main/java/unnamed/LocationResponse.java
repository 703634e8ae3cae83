package unnamed;

/**
 * What an anti-theft command sends to its {@link CommandSink} when it ends: its result, and for
 * locate and mugshot commands what they found.
 */
public interface LocationResponse {
}

package util.queue;

/**
 * Interface indicating the implementor supports fusing with an upstream {@link Fusible} source.
 */
public interface Fusible extends SimpleQueue {

    /**
     * Request a fusion mode from the upstream source.
     *
     * @param mode the mode requested
     * @return the actual mode established
     */
    int requestFusion(int mode);
}

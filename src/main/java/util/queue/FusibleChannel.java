package util.queue;

/**
 * Interface indicating the implementor supports fusing with an upstream {@link Fusible} source.
 */
public interface FusibleChannel extends Fusible, org.reactivestreams.Subscription {
    // No additional methods at this point
}

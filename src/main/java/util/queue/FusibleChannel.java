package util.queue;

/**
 * Interface indicating the implementor supports fusing with an upstream {@link Fusible} source.
 */
public interface FusibleChannel extends Fusible, Lf.c_2 {
    // No additional methods at this point
}

package util.queue;

/**
 * Interface indicating the implementor supports fusing with an upstream {@link Fusible} source.
 */
public interface FusibleTarget extends Fusible, io.reactivex.disposables.Disposable {
    // No additional methods at this point
}

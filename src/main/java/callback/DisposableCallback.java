package callback;

import ru.rustore.sdk.core.tasks.d_2;
import ru.rustore.sdk.reactive.core.Disposable;

/**
 * Disposes a subscription once the task it feeds ends, whether it succeeded or failed. The kind
 * names the caller that created it.
 */
public final class DisposableCallback implements d_2 {
    public final Disposable disposable;
    public final int kind;

    public DisposableCallback(Disposable disposable, int kind) {
        this.disposable = disposable;
        this.kind = kind;
    }

    @Override
    public void g(Throwable error) {
        if (!this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }
}

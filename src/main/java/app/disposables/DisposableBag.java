package app.disposables;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Collects the subscriptions of one owner so they can all be disposed together.
 */
public final class DisposableBag {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Once the bag has been disposed, an added disposable is disposed at once.
     */
    public boolean add(Disposable disposable) {
        return disposables.add(disposable);
    }

    public void disposeAll() {
        disposables.dispose();
    }
}

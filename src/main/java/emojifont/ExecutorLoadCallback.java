package emojifont;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import java.util.concurrent.ExecutorService;

/**
 * Passes the outcome of loading the emoji font on to the real callback, then shuts down the
 * executor the font was loaded on: it is not needed once loading has ended either way.
 */
public final class ExecutorLoadCallback extends EmojiCompat.MetadataRepoLoaderCallback {
    private final EmojiCompat.MetadataRepoLoaderCallback delegate;
    private final ExecutorService executor;

    public ExecutorLoadCallback(EmojiCompat.MetadataRepoLoaderCallback delegate, ExecutorService executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void onLoaded(MetadataRepo metadataRepo) {
        try {
            this.delegate.onLoaded(metadataRepo);
        } finally {
            this.executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            this.delegate.onFailed(throwable);
        } finally {
            this.executor.shutdown();
        }
    }
}

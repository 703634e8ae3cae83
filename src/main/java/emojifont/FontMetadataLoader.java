package emojifont;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

/**
 * Loads the emoji font from the system's downloadable-font provider, described by a font-request
 * config. The font is fetched on {@link #executor} when one is set (assigned under {@link #lock}).
 */
public final class FontMetadataLoader implements EmojiCompat.MetadataRepoLoader {
    public final Object lock = new Object();
    public Executor executor;
    private final FontRequestEmojiCompatConfig config;

    public FontMetadataLoader(FontRequestEmojiCompatConfig config) {
        this.config = config;
    }

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        Executor loadingExecutor;
        synchronized (lock) {
            loadingExecutor = executor;
        }
        if (loadingExecutor != null) {
            config.setLoadingExecutor(loadingExecutor);
        }
        providerLoader().load(callback);
    }

    /** The config's own loader, which talks to the font provider. */
    private EmojiCompat.MetadataRepoLoader providerLoader() {
        try {
            Method getter = EmojiCompat.Config.class.getDeclaredMethod("getMetadataRepoLoader");
            getter.setAccessible(true);
            return (EmojiCompat.MetadataRepoLoader) getter.invoke(config);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Emoji font loader not available", e);
        }
    }
}

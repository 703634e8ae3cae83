package common;

import android.content.Context;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import emojifont.FontMetadataLoader;

/**
 * The emoji font the device's font provider offers, and the loader that fetches it.
 */
public final class FontConfigs {
    public final FontRequestEmojiCompatConfig config;
    public final FontMetadataLoader loader;

    private FontConfigs(FontRequestEmojiCompatConfig config) {
        this.config = config;
        this.loader = new FontMetadataLoader(config);
    }

    /** The font config of this device, or null when no emoji font provider is installed. */
    public static FontConfigs create(Context context) {
        FontRequestEmojiCompatConfig config = DefaultEmojiCompatConfig.create(context);
        return config == null ? null : new FontConfigs(config);
    }
}

package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.NoSuchElementException;

/**
 * Loads typefaces from assets as assetDir/name.ttf, or name.ttf when assetDir is empty, and caches
 * them by name. The cache is not synchronized.
 */
public final class FontCache {
    private final Context context;
    private final HashMap typefaceCache;
    private final String assetDir;

    public FontCache(Context context, String assetDir) {
        this.typefaceCache = new HashMap();
        this.context = context;
        this.assetDir = assetDir;
    }

    /**
     * For example, Roboto with dir fonts loads fonts/Roboto.ttf. A null result from
     * createFromAsset throws NoSuchElementException and is not cached.
     */
    public final Typeface getTypeface(String typefaceName) {
        Typeface typeface = (Typeface) this.typefaceCache.get(typefaceName);
        if (typeface == null) {
            String fontAssetPath = typefaceName + ".ttf";
            if (!TextUtils.isEmpty(this.assetDir)) {
                fontAssetPath = this.assetDir + "/" + fontAssetPath;
            }
            typeface = Typeface.createFromAsset(this.context.getAssets(), fontAssetPath);
            if (typeface != null) {
                this.typefaceCache.put(typefaceName, typeface);
            } else {
                throw new NoSuchElementException("Font " + fontAssetPath + " could not be found");
            }
        }
        return typeface;
    }
}

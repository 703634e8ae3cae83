// Robolectric 4.18.1's wallpaper shadow keeps fields of this Android 16 type, which the SDK 35
// android-all jar lacks; the empty class lets WallpaperManager load under Robolectric.
package android.app.wallpaper;

public final class WallpaperDescription {
}

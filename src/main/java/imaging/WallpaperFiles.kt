package imaging

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Saves a downloaded wallpaper as a PNG under the app's "wallpapers" data folder, where the
 * wallpaper updater reads it by the same name. A null bitmap (a failed download) saves nothing.
 */
fun Context.saveWallpaper(bitmap: Bitmap?, fileName: String) {
    if (bitmap == null) {
        Log.w("WallpaperFiles", "No wallpaper image to save as $fileName")
        return
    }
    val dir = File(applicationInfo.dataDir, "wallpapers")
    if (!dir.isDirectory && !dir.mkdirs()) {
        Log.w("WallpaperFiles", "Can't create $dir")
        return
    }
    val file = File(dir, fileName)
    try {
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: IOException) {
        Log.w("WallpaperFiles", "Can't save $file", e)
        file.delete()
    }
}

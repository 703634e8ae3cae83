package strings

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalContext

/**
 * Reads string resources from the context of the composition that is running.
 */
object StringLoader {
    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun load(composer: Composer, id: Int): String {
        val context = composer.consume(LocalContext) as Context
        return context.resources.getString(id)
    }
}

/** The string resource [id] in the context of the composition that [composer] runs. */
fun resolveString(composer: Composer, id: Int): String = StringLoader.load(composer, id)

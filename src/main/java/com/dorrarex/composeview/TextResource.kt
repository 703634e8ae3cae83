package com.dorrarex.composeview

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * A text for the screens that may depend on resources, so it is resolved only where a context is
 * at hand.
 */
abstract class TextResource {
    abstract fun resolve(context: Context): String
}

/** A text that is already known. */
class StringTextResource(val value: String) : TextResource() {
    override fun resolve(context: Context): String = value
}

/** A text made from another one once that one is resolved. */
class MappedTextResource(
    private val source: TextResource,
    private val mapper: (String) -> TextResource,
) : TextResource() {
    override fun resolve(context: Context): String = mapper(source.resolve(context)).resolve(context)
}

/** A string resource, formatted with the given arguments. */
class WizardView(@StringRes val resId: Int, vararg val args: Any) : TextResource() {
    override fun resolve(context: Context): String =
        if (args.isEmpty()) context.getString(resId) else context.getString(resId, *args)
}

/** The text, resolved in the current composition's context. */
@Composable
fun TextResource.pendingValue(): String = resolve(LocalContext.current)

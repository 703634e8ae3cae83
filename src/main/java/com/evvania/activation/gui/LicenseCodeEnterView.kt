/*
 * A text field for entering a license code. Typed letters are first upper-cased and then passed
 * through AllowedCharsInputFilter, and a CodeInputWatcher is built against the view when it is
 * constructed.
 */
package com.evvania.activation.gui

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import text.format.CodeInputWatcher
import app.license3.AllowedCharsInputFilter

class LicenseCodeEnterView : AppCompatEditText {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        filters = arrayOf(InputFilter.AllCaps(), AllowedCharsInputFilter())
        // The watcher is only created here; the instance is not kept
        CodeInputWatcher(this)
    }
}

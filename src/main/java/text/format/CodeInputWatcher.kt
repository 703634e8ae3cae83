/*
 * Reacts to text edits in one of several views or screens chosen by mode, casting target to the
 * matching type on each callback. Mode 0 toggles a Material search view's clear button, mode 1
 * blanks two category fields once the text is empty, mode 2 passes the text to an AppCompat search
 * view's private onTextChanged by reflection, and mode 3 enables a license activate button at full
 * key length. Any other mode, which the EditText constructor picks, rewrites the field into
 * dash-separated groups of key characters and moves the cursor to match. Only that constructor
 * registers the watcher itself.
 */
package text.format

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.license3.LicenseActivityTags
import app.license3.LicenseKeyAlphabet
import app.strings.StringUtils2
import com.google.android.material.search.SearchView
import com.evvania.activation.gui.LicenseEnterCodeActivity
import com.evvania.gui.AppCategoryCheckActivityDebug

class CodeInputWatcher: TextWatcher {
    constructor(target: KeyEvent.Callback, mode: Int) {
        this.mode = mode
        this.target = target
    }

    /**
     * Mode 4 lands in the formatting branch of afterTextChanged, and registering here makes every
     * later edit of the field go through it.
     */
    constructor(et: EditText): this(et, 4) {
        et.addTextChangedListener(this)
    }

    @JvmField
    val mode: Int
    @JvmField
    val target: KeyEvent.Callback

    private fun onTextReplaced(start: Int, before: Int, count: Int, s: CharSequence) { }

    private fun onTextInserted(start: Int, before: Int, count: Int, s: CharSequence) { }

    private fun onTextDeleted(start: Int, before: Int, count: Int, s: CharSequence) { }

    private fun onTextCommitted(start: Int, before: Int, count: Int, s: CharSequence) { }

    private fun onTextChangingAt(start: Int, before: Int, count: Int, s: CharSequence) { }

    private fun onTextBeforeChanged(start: Int, before: Int, count: Int, s: CharSequence) { }

    private fun onEditableChanged(text: Editable) { }

    private fun onEditableUpdated(text: Editable) { }

    private fun onEditableCleared(text: Editable) { }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { when(mode) {
        0, 1, 2, 3 -> Unit
        else -> Unit
    } }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { when(mode) {
        // The safe call skips a missing clear button; any text shows it and an empty query hides
        // it.
        0 -> (target as SearchView).findViewById<View>(com.google.android.material.R.id.open_search_view_clear_button)
            ?.setVisibility(if (s.length > 0) View.VISIBLE else View.GONE)
        // Only an emptied field clears the two views; non-empty text leaves them unchanged.
        1 -> if(StringUtils2.isEmpty(s)) {
            (target as AppCategoryCheckActivityDebug).apply {
                ksnCategoryView.setText("")
                appControlCategoryView.setText("")
            }
        }
        // The search view's own query update: stored query, submit, voice and close buttons, and
        // the query listener.
        2 -> (target as androidx.appcompat.widget.SearchView).let { view ->
            androidx.appcompat.widget.SearchView::class.java
                .getDeclaredMethod("onTextChanged", CharSequence::class.java)
                .apply { isAccessible = true }
                .invoke(view, s)
        }
        else -> Unit
    } }

    override fun afterTextChanged(text: Editable) { when(mode) {
        0, 1, 2 -> Unit
        // Each edit blanks the info text, and the button is enabled only at exactly 23 characters,
        // the length the formatting branch produces from a full key.
        3 -> (target as LicenseEnterCodeActivity).apply {
            val activity: String = LicenseActivityTags.activityName
            binding?.let {
                (it.licenseCodeEditInfo as TextView).setText("")
                // 20 key characters plus 3 dashes
                (it.activateButton as Button).setEnabled(text.length == 23)
            }
        }
        else -> {
            // Keeps only characters in LicenseKeyAlphabet.keyChars, caps them at 20, splits them
            // into groups of 5 and joins the groups with dashes: 22 valid characters become four
            // groups of five, 23 characters in all.
            StringBuilder().apply {
                for (i in 0 until text.length) {
                    (text[i]).let { c ->
                        if (c in LicenseKeyAlphabet.keyChars) {
                            append(c)
                        }
                    }
                }
            }.run {
                // keep at most 20 key characters
                subSequence(
                        0,
                        length.let {
                            if (20 <= it) {
                                20
                            } else {
                                it
                            }
                        }
                )
            }.let { it.chunked(5) }
                    .joinToString("-")
                    .run {
                        (target as EditText).apply {
                            // The cursor position is read before setText replaces the content.
                            var newSelection: Int = selectionEnd
                            // Without unregistering, setText would call afterTextChanged on this
                            // watcher again and re-enter the formatting.
                            removeTextChangedListener(this@CodeInputWatcher)
                            setText(this@run)
                            val newLength: Int = this@run.length
                            if (text.length != 0 && newSelection != 0) {
                                var charsFilteredBeforeCurrentPosition: Int = 0
                                // Counts characters before the old cursor that the filter drops,
                                // so the cursor can move back by that many.
                                for (j in 0 until Math.min(newSelection, text.length)) {
                                    if (text[j] !in LicenseKeyAlphabet.keyChars) {
                                        charsFilteredBeforeCurrentPosition++
                                    }
                                }
                                // one dash is inserted after every group of five characters
                                val extraSymbolBeforeCursor: Int =
                                        (newSelection - charsFilteredBeforeCurrentPosition - 1) / 5
                                // Example: six key characters typed with the cursor at 6 and none
                                // dropped give (6 - 0 - 1) / 5 = 1 extra dash, so the cursor moves
                                // to 7, just after the dash.
                                newSelection += extraSymbolBeforeCursor - charsFilteredBeforeCurrentPosition
                            }
                            // Clamped to the range 0 to the new length, because the shifted value
                            // can fall outside it.
                            setSelection(Math.max(0, Math.min(newLength, newSelection)))
                            addTextChangedListener(this@CodeInputWatcher)
                        }
                    }
        }
    } }
}

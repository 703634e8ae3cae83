/*
 * Builds the card view binding for a policy issue, deletes text around the cursor in an editor
 * while keeping emoji spans whole, and trims repeated stack frames. It also picks between a local
 * and a remote module version and answers a mode-selected value from get(). The constructor's mode
 * only steers get(); the other methods ignore it and share no state. The companion helpers are
 * stateless and can be called without an instance. createBinding must run on a layout whose root
 * is a CardView, or its final cast fails.
 */
package app.issue

import accessibility2.AccessibilityUtils
import android.content.Context
import android.text.Editable
import android.text.Selection
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import app.adapter.ViewBindingFactory
import H0.IssueViewBinding
import com.google.android.gms.dynamite.DynamiteModule
import com.google.android.material.shape.ShapePath
import app.log.RuntimeLogger
import app.settings.SettingsSource
import app.sync.EventReceiver
import androidx.emoji2.text.EmojiSpan
import app.ui.ViewController
import app.ui.ViewFinder
import app.ui.binding.CountDownCardBinding
import app.updater2.ScreenLifecycle
import com.google.android.gms.internal.measurement.A3_2
import com.google.android.gms.internal.measurement.C3_2
import com.google.android.gms.internal.measurement.E2_2
import com.google.android.gms.internal.measurement.G2_2
import com.google.android.gms.internal.measurement.Q2_2
import com.google.android.gms.internal.measurement.S2_2
import com.google.android.gms.internal.measurement.W2_2
import com.google.android.gms.internal.measurement.Y2_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.h3_2
import com.google.android.gms.internal.measurement.j3_2
import com.google.android.gms.internal.measurement.x2_2
import com.google.android.gms.internal.measurement.z2_2
import com.dorrarex.components.views.CountDownTextView
import com.evvania.LayoutIds
import com.evvania.ViewIds
import java.util.StringTokenizer

/**
 * A single open class serves many interfaces, so one instance can be handed to callers of any of
 * them; only get() depends on mode, which is fixed at construction.
 */
open class IssueCardHelper(val mode: Int) : ScreenLifecycle, DynamiteModule.VersionPolicy, EventReceiver, SettingsSource, ViewBindingFactory, ViewController, RuntimeLogger {
    companion object {
        /**
         * Returns null for null input; otherwise trims characters at or below space, splits on
         * whitespace and returns the first token that AccessibilityUtils.isValidUrl accepts. If no
         * token passes, the original untrimmed string is returned, so input "  foo bar " with no
         * valid token comes back as "  foo bar " with its spaces.
         */
        @JvmStatic
        fun firstValidToken(s: String?): String? =
            if (s == null) null else {
                val tokenizer = StringTokenizer(s.trim { it <= ' ' })
                var found: String? = null
                while (tokenizer.hasMoreTokens()) {
                    val token = tokenizer.nextToken()
                    if (AccessibilityUtils.isValidUrl(token)) {
                        found = token
                        break
                    }
                }
                found ?: s
            }

        // Deletes text around the collapsed selection, widened to cover every span it touches;
        // in code-point mode an unpaired surrogate cancels the deletion.
        fun deleteSurroundingText(ic: InputConnection?, editable: Editable?, beforeLength: Int, afterLength: Int, deleteContent: Boolean): Boolean {
            // Null editor or connection and negative lengths fall straight through to the final
            // false, so nothing is deleted.
            if (editable != null && ic != null && beforeLength >= 0 && afterLength >= 0) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                if (selectionStart != -1 && selectionEnd != -1) {
                    // A missing selection (-1) or a non-empty selection is refused; only a
                    // collapsed cursor is handled.
                    if (selectionStart != selectionEnd) return false
                    var newStart: Int
                    var newEnd: Int
                    // When deleteContent is true the lengths count code points, so a surrogate
                    // pair counts as one; otherwise they count UTF-16 chars.
                    if (deleteContent) {
                        var remaining = Math.max(beforeLength, 0)
                        val len = editable.length
                        newStart = selectionStart
                        // Walks backwards one char at a time; a low surrogate sets
                        // pendingSurrogate and the following step must find its high surrogate
                        // before the count drops. With "a" plus an emoji pair and the cursor at 3,
                        // beforeLength 1 reads the low at 2 and then the high at 1, so newStart
                        // becomes 1 and two chars go.
                        if (newStart < 0 || len < newStart || remaining < 0) {
                            newStart = -1
                        } else {
                            var pendingSurrogate = false
                            while (remaining != 0) {
                                --newStart
                                if (newStart < 0) {
                                    // Running past the text start stops at 0 unless a low
                                    // surrogate is still waiting for its high half, which makes
                                    // the whole call fail.
                                    newStart = if (pendingSurrogate) -1 else 0
                                    break
                                }

                                val ch = editable[newStart]
                                if (pendingSurrogate) {
                                    if (!ch.isHighSurrogate()) {
                                        newStart = -1
                                        break
                                    }

                                    --remaining
                                    pendingSurrogate = false
                                } else if (!ch.isSurrogate()) {
                                    --remaining
                                } else if (ch.isHighSurrogate()) {
                                    newStart = -1
                                    break
                                } else {
                                    pendingSurrogate = true
                                }
                            }
                        }

                        // Mirror of the backward walk: a high surrogate sets pendingSurrogate and
                        // advances end, and the next char must be a low surrogate.
                        remaining = Math.max(afterLength, 0)
                        newEnd = editable.length
                        var end = selectionEnd
                        if (end < 0 || newEnd < end || remaining < 0) {
                            newEnd = -1
                        } else {
                            var pendingSurrogate = false
                            while (true) {
                                if (remaining == 0) {
                                    newEnd = end
                                    break
                                }

                                // Reaching the text end clamps newEnd to the length, unless a high
                                // surrogate is still unmatched, in which case -1 cancels the call.
                                if (end >= newEnd) {
                                    if (pendingSurrogate) {
                                        newEnd = -1
                                    }
                                    break
                                }

                                val ch = editable[end]
                                if (pendingSurrogate) {
                                    if (!ch.isLowSurrogate()) {
                                        newEnd = -1
                                        break
                                    }

                                    --remaining
                                    ++end
                                    pendingSurrogate = false
                                } else if (!ch.isSurrogate()) {
                                    --remaining
                                    ++end
                                } else if (ch.isLowSurrogate()) {
                                    newEnd = -1
                                    break
                                } else {
                                    ++end
                                    pendingSurrogate = true
                                }
                            }
                        }

                        // Either walk marking -1 means an unpaired surrogate or an out-of-range
                        // cursor; nothing is changed.
                        if (newStart == -1 || newEnd == -1) {
                            return false
                        }
                    } else {
                        // Plain char counts are clamped to the text bounds, so with the cursor at
                        // 5 and beforeLength 10 newStart is 0.
                        newStart = Math.max(selectionStart - beforeLength, 0)
                        newEnd = Math.min(selectionEnd + afterLength, editable.length)
                    }

                    // Nothing is deleted unless at least one EmojiSpan touches the range;
                    // the range then grows to the outermost span edges and is clamped again to the
                    // text bounds.
                    val wordCompletions = editable.getSpans(newStart, newEnd, EmojiSpan::class.java)
                    // Each touching span can only widen the range, since start takes the minimum
                    // and end the maximum across all spans.
                    if (wordCompletions != null && wordCompletions.isNotEmpty()) {
                        for (span in wordCompletions) {
                            val completionStart = editable.getSpanStart(span)
                            val completionEnd = editable.getSpanEnd(span)
                            newStart = completionStart.coerceAtMost(newStart)
                            newEnd = completionEnd.coerceAtLeast(newEnd)
                        }

                        // Span edges come from the editable and should already lie inside it; the
                        // clamp keeps delete() within [0, length].
                        newStart = newStart.coerceAtLeast(0)
                        newEnd = newEnd.coerceAtMost(editable.length)
                        // The batch edit brackets the single delete so the input connection sees
                        // it as one change; true reports that a deletion happened.
                        ic.beginBatchEdit()
                        editable.delete(newStart, newEnd)
                        ic.endBatchEdit()
                        return true
                    }
                }
            }

            return false
        }
    }

    /**
     * Each mode first calls get() on one object and then reads a value through a() from another,
     * casting it; modes 7 and 9 narrow the Long with toInt(), which truncates values outside the
     * Int range.
     */
    override fun get(): Any {
        return when (mode) {
            6 -> {
                x2_2.b.get()
                z2_2.a.a() as Long
            }
            7 -> {
                x2_2.b.get()
                (z2_2.R.a() as Long).toInt()
            }
            8 -> {
                x2_2.b.get()
                z2_2.s.a() as Long
            }
            9 -> {
                x2_2.b.get()
                (z2_2.j.a() as Long).toInt()
            }
            10 -> {
                E2_2.b.get()
                G2_2.a.a() as Boolean
            }
            11 -> {
                x2_2.b.get()
                z2_2.B.a() as String
            }
            12 -> {
                W2_2.b.get()
                Y2_2.a.a() as Boolean
            }
            13 -> {
                Q2_2.b.get()
                S2_2.a.a() as Boolean
            }
            14 -> {
                c3_2.b.get()
                e3_2.a.a() as Boolean
            }
            15 -> {
                A3_2.b.get()
                C3_2.c.a() as Boolean
            }
            else -> {
                h3_2.b.get()
                j3_2.b.a() as Boolean
            }
        }
    }

    /**
     * Fixed name, the same for every mode; the sibling getters below work the same way.
     */
    override fun getKcFileName(): String =
        "kc_kfp_sdk15_android.xms"

    // Collapses repeated frame sequences, keeping at most ten copies of each repetition.
    @Suppress("UNCHECKED_CAST")
    override fun collapseRepeats(origin: Array<StackTraceElement>): Array<StackTraceElement> {
        // Maps each frame to the last index where it was seen, so a repeat is detected when the
        // same frame turns up again.
        val current = mutableMapOf<StackTraceElement, Int>()
        // Sized to the input, since the output can never be longer; the unused tail is dropped at
        // the end.
        val result = arrayOfNulls<StackTraceElement>(origin.size)
        var index = 0
        // Counts the copies of the current repeating window already kept, starting at 1 for the
        // first occurrence written through the normal path.
        var savedRepetitionsIndex = 1
        var i = 0

        while (i < origin.size) {
            val e = origin[i]
            val seenIndex = current[e]
            var next = i
            var collapse = false
            if (seenIndex != null) {
                // The candidate window runs from the earlier sighting up to the current index; it
                // is only compared when a whole window still fits before the array end.
                val windowSize = i - seenIndex
                if (i + windowSize <= origin.size) {
                    var matched = 0
                    while (matched < windowSize && origin[seenIndex + matched] == origin[i + matched]) {
                        ++matched
                    }

                    if (matched >= windowSize) {
                        // Copies are kept while the counter is below 10, so with the first
                        // occurrence at most ten copies survive; twelve identical frames shrink to
                        // ten.
                        if (savedRepetitionsIndex < 10) {
                            System.arraycopy(origin, i, result, index, windowSize)
                            index += windowSize
                            ++savedRepetitionsIndex
                        }
                        // The whole matched window is skipped whether it was copied or dropped,
                        // because the loop adds one more step through next + 1.
                        next = windowSize - 1 + i
                        collapse = true
                    }
                }
            }

            // A frame outside a matching window is kept and resets the repetition counter, so the
            // next run of repeats starts counting again.
            if (!collapse) {
                result[index] = origin[i]
                ++index
                savedRepetitionsIndex = 1
            }

            // Only the frame at i is recorded, so frames inside a skipped window keep their older
            // indices.
            current[e] = i
            i = next + 1
        }

        val trimmed = arrayOfNulls<StackTraceElement>(index)
        System.arraycopy(result, 0, trimmed, 0, index)
        // Returns the same origin array when nothing was removed, and a new trimmed array only
        // when the result is shorter.
        return if (index < origin.size) trimmed as Array<StackTraceElement> else origin
    }

    /**
     * True only when the runtime type of this instance is also a ConnectionStringParser.
     */
    open fun isSpecial(): Boolean {
        return this is ConnectionStringParser
    }

    override fun start() {
    }

    override fun stop() {
    }

    /**
     * Only distance is used: the path gets a straight line to (distance, 0), and scale and offset
     * have no effect here.
     */
    open fun applyScroll(distance: Float, scale: Float, offset: Float, shape: ShapePath) {
        shape.lineTo(distance, 0.0F)
    }

    /**
     * Reads the local version first; the boolean passed to zzb depends on whether a local version
     * exists.
     */
    override fun selectModule(context: Context, componentName: String, configSource: DynamiteModule.VersionPolicy.IVersions): DynamiteModule.VersionPolicy.SelectionResult {
        val res = DynamiteModule.VersionPolicy.SelectionResult()
        val type = configSource!!.zza(context, componentName)
        res.localVersion = type
        val remote: Int
        // With a local version present, the remote lookup is made with false; with none, it is
        // made with true.
        if (type != 0) {
            remote = configSource.zzb(context, componentName, false)
            res.remoteVersion = remote
        } else {
            remote = configSource.zzb(context, componentName, true)
            res.remoteVersion = remote
            // Neither a local nor a remote version exists, so selection 0 is returned.
            if (remote == 0) {
                res.selection = 0
                return res
            }
        }

        // Ties go to local: local 3 with remote 3 gives -1, while local 2 with remote 3 gives 1.
        if (res.localVersion >= remote) {
            res.selection = -1
            return res
        } else {
            res.selection = 1
            return res
        }
    }

    override fun getKhFileName(): String =
        "kh_kfp_sdk15_android.xms"

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): IssueViewBinding {
        // Inflated without attaching to parent, as a list item must be; the root is later cast to
        // CardView.
        val root = inflater.inflate(LayoutIds.kes_li_policy_issue, parent, false)
        // id always holds the last id looked up, so when a view is missing it names the first
        // absent view in the error.
        var id = ViewIds.li_issue_area
        val liIssueArea = ViewFinder.findChildViewById(id, root) as TextView?
        if (liIssueArea != null) {
            id = ViewIds.li_issue_bottom_guideline
            val liIssueBottomGuideline = ViewFinder.findChildViewById(id, root) as Guideline?
            if (liIssueBottomGuideline != null) {
                id = ViewIds.li_issue_button_hide
                val liIssueButtonHide = ViewFinder.findChildViewById(id, root) as Button?
                if (liIssueButtonHide != null) {
                    id = ViewIds.li_issue_button_solve
                    val liIssueButtonSolve = ViewFinder.findChildViewById(id, root) as Button?
                    if (liIssueButtonSolve != null) {
                        id = ViewIds.li_issue_date
                        val liIssueDate = ViewFinder.findChildViewById(id, root) as AppCompatTextView?
                        if (liIssueDate != null) {
                            id = ViewIds.li_issue_date_divider
                            val liIssueDateDivider = ViewFinder.findChildViewById(id, root) as TextView?
                            if (liIssueDateDivider != null) {
                                id = ViewIds.li_issue_description
                                val liIssueDescription = ViewFinder.findChildViewById(id, root) as TextView?
                                if (liIssueDescription != null) {
                                    id = ViewIds.li_issue_left_guideline
                                    val liIssueLeftGuideline = ViewFinder.findChildViewById(id, root) as Guideline?
                                    if (liIssueLeftGuideline != null) {
                                        id = ViewIds.li_issue_right_guideline
                                        val liIssueRightGuideline = ViewFinder.findChildViewById(id, root) as Guideline?
                                        if (liIssueRightGuideline != null) {
                                            id = ViewIds.li_issue_timer
                                            val liIssueTimer = ViewFinder.findChildViewById(id, root) as CountDownTextView?
                                            if (liIssueTimer != null) {
                                                id = ViewIds.li_issue_title
                                                val liIssueTitle = ViewFinder.findChildViewById(id, root) as TextView?
                                                if (liIssueTitle != null) {
                                                    // The divider and the two side guidelines must exist
                                                    // but are not passed to the binding.
                                                    return CountDownCardBinding(root as CardView, liIssueArea, liIssueBottomGuideline, liIssueButtonHide, liIssueButtonSolve, liIssueDate, liIssueDescription, liIssueTimer, liIssueTitle)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; the resource name of that id is put in the
        // exception message.
        val resourceName = root.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getKsnFileName(): String =
        "ksn_kfp_sdk_android.xms"

    override fun getKeysFileName(): String =
        "ksncliwin32keys.dat"
}

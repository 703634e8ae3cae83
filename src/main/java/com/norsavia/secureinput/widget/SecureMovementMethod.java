/*
 * Acts as the SafeEditText's movement method: it ignores keys and the trackball and turns touch
 * into cursor and scroll changes. Each touch event goes to a GestureDetector that calls back
 * onScroll, which scrolls single-line text or moves the cursor by whole lines in multi-line text.
 * When the finger lifts, onTouchEvent maps the touch point through the shared
 * KioskUpdatingStateHolder to a text offset and moves the cursor there.
 */
package com.norsavia.secureinput.widget;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;

public final class SecureMovementMethod extends GestureDetector.SimpleOnGestureListener implements MovementMethod {

    public final SafeEditText editText;
    public final GestureDetector gestureDetector;

    public SecureMovementMethod(SafeEditText editText) {
        this.editText = editText;
        this.gestureDetector = new GestureDetector(this.editText.getContext(), this);
    }

    @Override
    public final void initialize(TextView textView, Spannable spannable) {
    }

    @Override
    public final boolean onKeyDown(TextView textView, Spannable spannable, int keyCode, KeyEvent keyEvent) {
        // Returning false leaves key events to other handlers.
        return false;
    }

    @Override
    public final boolean onKeyUp(TextView textView, Spannable spannable, int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public final boolean onKeyOther(TextView textView, Spannable spannable, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public final void onTakeFocus(TextView textView, Spannable spannable, int direction) {
    }

    @Override
    public final boolean onTrackballEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean canSelectArbitrarily() {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        SafeEditText editText = this.editText;
        KioskUpdatingStateHolder layoutState = editText.layoutState;
        if (!editText.multiLine) {
            // Single-line scrolling shifts scrollX by the drag distance and clamps it to the
            // insets.
            layoutState.scrollX += distanceX;
            layoutState.clampScroll();
        } else {
            int length = editText.length();
            if (length > 0 && distanceY != 0.0F) {
                float lines = distanceY / layoutState.getLineHeight();
                int lineDelta;
                // Rounds away from zero and adds one, so any drag moves at least one line: 30
                // pixels over 20-pixel lines is 1.5, giving 2, and -5 pixels gives -1.
                if (lines > 0.0F) {
                    lineDelta = (int) lines + 1;
                } else {
                    lineDelta = (int) lines - 1;
                }

                // The line that currently holds the cursor.
                int firstLine = layoutState.getFirstVisibleLine();
                ArrayList lineList = editText.splitLines(SafeEditText.getDisplayText(editText));
                int newOffset = 0;
                int firstLineStart = 0;

                for (int line = 0; line < firstLine && line < lineList.size(); ++line) {
                    firstLineStart += ((CharSequence) lineList.get(line)).length();
                }

                // Keep the cursor's column while moving it by whole lines.
                int column = editText.cursorPosition - firstLineStart;
                int targetLine = firstLine + lineDelta;
                int targetLineStart = 0;

                // A target line beyond the list just sums the length of every line.
                for (int line = 0; line < targetLine && line < lineList.size(); ++line) {
                    targetLineStart += ((CharSequence) lineList.get(line)).length();
                }

                int target = targetLineStart + column;
                // A negative target falls back to 0, and a target past the text length is cut to
                // the length below.
                if (target >= 0) {
                    newOffset = target;
                }

                layoutState.setSelectionOffset(newOffset <= length ? newOffset : length);
            }
        }

        // Flags a redraw and invalidates the view after every scroll, even when nothing moved.
        layoutState.needsRedraw = true;
        editText.invalidate();
        return true;
    }

    @Override
    public final boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        // 1 is MotionEvent.ACTION_UP, so the cursor moves only when the finger lifts.
        if (motionEvent.getActionMasked() == 1) {
            SafeEditText editText = this.editText;
            if (TextUtils.isEmpty(editText.secureText)) {
                // With no text, the touch is consumed and the cursor stays where it is.
                return true;
            }

            float x = motionEvent.getX();
            float y = motionEvent.getY();
            KioskUpdatingStateHolder layoutState = editText.layoutState;
            SafeEditText owner = layoutState.editText;
            int offset = 0;
            if (owner.multiLine) {
                if (!layoutState.glyphs.isEmpty()) {
                    ArrayList lines = owner.splitLines(SafeEditText.getDisplayText(owner));
                    int line = 0;

                    // Find the line under the touch point, or the last line.
                    while (true) {
                        if (line >= lines.size()) {
                            line--;
                            break;
                        }

                        KioskUpdatingStateHolder ownerState = owner.layoutState;
                        float lineTop = ownerState.getVerticalOffset() + ownerState.getLineHeight() * line;
                        // Each line spans one line height from its top, starting at the vertical
                        // offset; the first line whose bottom lies below y is chosen.
                        if (y < ownerState.getLineHeight() + lineTop) {
                            break;
                        }

                        line++;
                    }

                    ArrayList lineTexts = owner.splitLines(SafeEditText.getDisplayText(owner));
                    // The line's start offset is the sum of the lengths of the lines before it.
                    if (line > 0) {
                        int lineStart = 0;
                        for (int index = 0; index < line; ++index) {
                            lineStart += ((CharSequence) lineTexts.get(index)).length();
                        }
                        offset = lineStart;
                    }

                    // The last line starts from contentWidth and the others from 0; the result is
                    // capped at the text length.
                    int found = layoutState.getOffsetForX(x, line == lineTexts.size() - 1 ? layoutState.contentWidth : 0.0F, offset);
                    offset = found > owner.length() ? owner.length() : found;
                }
            } else {
                float textStart = layoutState.contentWidth - layoutState.scrollX;
                // Taps at or left of the text start keep offset 0; the start is contentWidth less
                // scrollX.
                if (!(x <= textStart)) {
                    offset = layoutState.getOffsetForX(x, textStart, 0);
                }
            }

            SafeEditText.moveCursor(editText, offset);
        }

        // Every touch event is reported as handled.
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public final boolean onGenericMotionEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        return false;
    }
}

/*
 * Holds the layout and scroll state of a SafeEditText and works out from it where characters sit
 * and how far the text scrolls. One of the computeCharOffsets methods fills glyphs with each
 * character's width and running x offset. getOffsetForX, getContentWidth and setSelectionOffset
 * read that list, so it must be built before them. setSelectionOffset moves the cursor and sets
 * the insets and scroll, vertically for multi-line fields and horizontally otherwise, and
 * clampScroll keeps scrollX within the insets.
 */
package com.norsavia.secureinput.widget;

import android.graphics.Paint;

import app.text.AlarmEventUtils;

import java.util.ArrayList;
import java.util.Collections;

public final class KioskUpdatingStateHolder {

    public final SafeEditText editText;

    /**
     * Caret x position read by setSelectionOffset; nothing in this class updates it.
     */
    public float caretX;
    /**
     * Horizontal overflow split by gravity; clampScroll keeps scrollX between -leftInset and
     * rightInset.
     */
    public float leftInset;
    public float rightInset;
    /**
     * Vertical overflow split by gravity, used in multi-line mode.
     */
    public float topInset;
    public float bottomInset;

    /**
     * SecureMovementMethod uses this as the starting x when it maps a tap to a text offset.
     */
    public float contentWidth;
    public float scrollX;
    /**
     * Subtracted from the vertical offset of every line, so a larger value moves the text up.
     */
    public float verticalScroll;

    public boolean needsRedraw;
    /**
     * CharOffset entries in text order, one per character, whose offsets are running sums of the
     * widths.
     */
    public ArrayList glyphs;

    public KioskUpdatingStateHolder(SafeEditText editText) {
        this.editText = editText;
    }

    public final void computeCharOffsets(CharSequence charSequence) {
        Paint paint = this.editText.getPaint();
        int length = charSequence.length();
        float[] widthsOut = new float[length];
        paint.getTextWidths(charSequence, 0, charSequence.length(), widthsOut);
        ArrayList offsets = new ArrayList<>(length);
        float offset = 0.0F;

        for (int index = 0; index < length; ++index) {
            CharOffset charOffset = new CharOffset(index);
            charOffset.offset = offset;
            float width = charOffset.width = widthsOut[index];
            // Offsets are prefix sums: widths 5 and 7 give offsets 0 and 5 and a content width of
            // 12.
            offset = offset + width;
            offsets.add(charOffset);
        }

        this.glyphs = offsets;
    }

    public final void computeCharOffsetsShuffled(CharSequence charSequence) {
        Paint paint = this.editText.getPaint();
        int length = charSequence.length();
        ArrayList offsets = new ArrayList<>(length);

        for (int index = 0; index < length; ++index) {
            offsets.add(new CharOffset(index));
        }

        // Measure the characters in random order.
        Collections.shuffle(offsets);
        float[] widthsOut = new float[1];

        for (int index = 0; index < offsets.size(); ++index) {
            CharOffset charOffset = (CharOffset) offsets.get(index);
            // Each character is measured on its own, without its neighbours.
            paint.getTextWidths(new char[]{charSequence.charAt(charOffset.index)}, 0, 1, widthsOut);
            charOffset.width = widthsOut[0];
        }

        // Sorting by index puts the entries back in text order before the offsets are summed.
        Collections.sort(offsets);
        float offset = 0.0F;

        for (int index = 0; index < length; ++index) {
            CharOffset charOffset = (CharOffset) offsets.get(index);
            charOffset.offset = offset;
            offset = offset + charOffset.width;
        }

        this.glyphs = offsets;
    }

    public final void clampScroll() {
        // val1 below zero means scrollX is under -leftInset, and val2 below zero means it is over
        // rightInset; either case snaps scrollX to that bound. With leftInset 10 and scrollX -15,
        // val1 is -5 and scrollX becomes -10.
        float val1 = this.leftInset + this.scrollX;
        float val2 = this.rightInset - this.scrollX;
        if (val1 < 0.0F) {
            scrollX -= val1;
        } else if (val2 < 0.0F) {
            scrollX += val2;
        }
    }

    /**
     * Returns the index of the line that holds the cursor by summing line lengths until they reach
     * cursorPosition: with two 5-character lines, cursor 7 gives 1 and cursor 5 gives 0. Empty
     * text or cursor 0 gives 0.
     */
    public final int getFirstVisibleLine() {
        ArrayList lines = this.editText.splitLines(SafeEditText.getDisplayText(this.editText));
        if (!lines.isEmpty() && this.editText.cursorPosition != 0) {
            int line = 0;
            int position = 0;

            while (position < this.editText.cursorPosition && line < lines.size()) {
                position += ((CharSequence) lines.get(line)).length();
                ++line;
            }

            return line - 1;
        }
        return 0;
    }

    /**
     * Walks glyphs from offset, advancing startX by each width until a glyph's left edge passes x,
     * then returns whichever boundary is nearer. With 10-pixel glyphs starting at 0 and x at 12,
     * the edges 10 and 20 bracket x, and 10 is nearer, so the result is 1.
     */
    public final int getOffsetForX(float x, float startX, int offset) {
        float previousX = startX;

        while (true) {
            float endX;
            if (offset < this.glyphs.size()) {
                endX = ((CharOffset) this.glyphs.get(offset)).width + startX;
                if (!(startX > x)) {
                    ++offset;
                    previousX = startX;
                    startX = endX;
                    continue;
                }
                endX = startX;
                startX = previousX;
            } else {
                endX = startX;
                startX = previousX;
            }

            return Math.abs(x - startX) < Math.abs(endX - x) ? offset - 1 : offset;
        }
    }

    public final float getBaselineY() {
        Paint.FontMetrics fontMetrics = this.editText.getPaint().getFontMetrics();
        return Math.abs(fontMetrics.top) + getVerticalOffset();
    }

    public final float getLineHeight() {
        Paint.FontMetrics fontMetrics = this.editText.getPaint().getFontMetrics();
        // Line height from the font metrics: the absolute top above the baseline plus the bottom
        // below it.
        return Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom);
    }

    public final float getVerticalOffset() {
        float lineHeight = this.getLineHeight();
        float available = (float) this.editText.getHeight() - (float) this.editText.getExtendedPaddingTop() - (float) this.editText.getExtendedPaddingBottom();
        // 112 is Gravity.VERTICAL_GRAVITY_MASK, and 16, 48 and 80 are center, top and bottom;
        // centering a 20-pixel line in 100 pixels gives 40.
        int verticalGravity = this.editText.getGravity() & 112;
        float offset;
        if (verticalGravity != 16) {
            offset = 0.0F;
            if (verticalGravity != 48 && verticalGravity == 80) {
                offset = available - lineHeight;
            }
        } else {
            offset = available / 2.0F - lineHeight / 2.0F;
        }

        return offset - this.verticalScroll;
    }

    public final float getContentWidth() {
        if (this.glyphs.size() == 0) {
            // Empty text still reports a width of 4.
            return 4.0F;
        }
        CharOffset charOffset = (CharOffset) AlarmEventUtils.getFromEnd(this.glyphs, 1);
        return charOffset.offset + charOffset.width;
    }

    public final void setSelectionOffset(int position) {
        SafeEditText editText = this.editText;
        if (editText.multiLine) {
            // Cursor line before the move; when the position is unchanged it is taken as 0, so the
            // scroll is computed from the first line.
            int previousLine = this.getFirstVisibleLine();
            if (editText.cursorPosition == position)
                previousLine = 0;

            editText.cursorPosition = position;
            int currentLine = this.getFirstVisibleLine();
            float viewHeight = (float) editText.getHeight();
            float textHeight = this.getLineHeight() * editText.lineCount;
            int verticalGravity = editText.getGravity() & 112;
            // Overflow beyond the view height is split into insets by vertical gravity: center
            // halves it, bottom puts all of it on top, and top puts all of it below.
            if (textHeight > viewHeight) {
                float overflow = textHeight - viewHeight;
                if (verticalGravity != 16) {
                    if (verticalGravity != 48) {
                        if (verticalGravity != 80) {
                            this.bottomInset = 0.0F;
                            this.topInset = 0.0F;
                        } else {
                            this.topInset = overflow;
                            this.bottomInset = 0.0F;
                        }
                    } else {
                        this.topInset = 0.0F;
                        this.bottomInset = overflow;
                    }
                } else {
                    this.bottomInset = this.topInset = overflow / 2.0F;
                }
            } else {
                this.bottomInset = 0.0F;
                this.topInset = 0.0F;
            }

            // The delta is added to previousScroll, so verticalScroll ends equal to lineScroll.
            float lineScroll = editText.layoutState.getLineHeight() * (currentLine - previousLine);
            float previousScroll = this.verticalScroll;
            float scrollDelta = lineScroll - previousScroll;
            if (scrollDelta != 0.0F) {
                float newScroll = previousScroll + scrollDelta;
                this.verticalScroll = newScroll;
                if (this.topInset < 0.0F) {
                    this.verticalScroll = newScroll - this.topInset;
                } else if (this.bottomInset < 0.0F) {
                    this.verticalScroll = newScroll + this.bottomInset;
                }
            }
            return;
        }

        float visibleWidth = SafeEditText.getVisibleWidth(editText);
        float availableWidth = SafeEditText.getVisibleWidth(editText);
        float textWidth = this.getContentWidth();
        // 7 is Gravity.HORIZONTAL_GRAVITY_MASK, and 1, 3 and 5 are center, left and right.
        int horizontalGravity = editText.getGravity() & 7;
        if (textWidth > availableWidth) {
            float overflow = textWidth - availableWidth;
            if (horizontalGravity != 1) {
                if (horizontalGravity != 3) {
                    if (horizontalGravity != 5) {
                        this.leftInset = 0.0F;
                        this.rightInset = 0.0F;
                    } else {
                        this.leftInset = overflow;
                        this.rightInset = 0.0F;
                    }
                } else {
                    this.leftInset = 0.0F;
                    this.rightInset = overflow;
                }
            } else {
                this.rightInset = this.leftInset = overflow / 2.0F;
            }
        } else {
            this.leftInset = 0.0F;
            this.rightInset = 0.0F;
        }

        float leftInset = this.leftInset;
        // Text that fits needs no scrolling.
        if (leftInset == 0.0F && this.rightInset == 0.0F) {
            this.scrollX = 0.0F;
            return;
        }

        float visibleStart = leftInset + this.scrollX;
        float currentWidth;
        // Width of the glyph after the caret, or 4 when the caret is at the end of the text.
        if (position < 0) {
            currentWidth = 0.0F;
        } else if (position == this.glyphs.size()) {
            currentWidth = 4.0F;
        } else {
            currentWidth = ((CharOffset) this.glyphs.get(position)).width;
        }

        float previousWidth = 0.0F;
        int previous = position - 1;
        if (previous >= 0) {
            if (previous == this.glyphs.size()) {
                previousWidth = 4.0F;
            } else {
                previousWidth = ((CharOffset) this.glyphs.get(previous)).width;
            }
        }

        // Scroll so that the caret stays inside the visible area.
        float caret = this.caretX;
        // If the glyph before the caret starts at or left of the visible start, the view scrolls
        // left to begin at that glyph's left edge; if the glyph after the caret ends past the
        // right edge, the view scrolls right to end at that glyph's right edge. With visibleStart
        // 0, visible width 100, caret 120 and current width 10, scrollX grows by 30.
        if (caret - previousWidth <= visibleStart) {
            this.scrollX += -(visibleStart - caret + previousWidth);
            this.clampScroll();
        } else {
            float caretEnd = caret + currentWidth;
            if (caretEnd > visibleStart + visibleWidth) {
                this.scrollX += caretEnd - visibleWidth - visibleStart;
                this.clampScroll();
            } else {
                this.clampScroll();
            }
        }
    }
}

/*
 * Implements a password-style text field whose content never sits in the normal EditText buffer:
 * the text is XORed with a per-process random pad, Base64-encoded into mText, and the superclass
 * always holds an empty string. Keys arrive from a SecureInputMethod through onKey, which decodes
 * the text, edits it at mCursorIndex and re-encodes it through setText. onDraw picks the hint, a
 * dot mask or the decoded text; TextDrawingHelper then works out per-char widths, alignment and
 * horizontal scroll. A one-thread scheduler toggles a cursor flag every 500 ms while the view is
 * focused. Across state saves the encoded text is parked in a process-wide map under a random
 * UUID, and only its length, the cursor and flags go into the parcel.
 */
package com.norsavia.secureinput.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@PublicAPI
public class SafeEditText extends EditText implements SecureInputMethod.SecureInputListener {

    /**
     * setVerticalTextAlign maps this to Gravity.CENTER_VERTICAL, and getVerticalTextAlign reports
     * it only for that vertical gravity.
     */
    public static final int ALIGN_CENTER_VERTICAL = 0;
    /**
     * Maps to Gravity.BOTTOM, and getVerticalTextAlign reports it for every vertical gravity other
     * than center.
     */
    public static final int ALIGN_OFFSET_TO_LOWER_EDGE = 1;

    private static final String TAG = SafeEditText.class.getSimpleName();

    /**
     * mMaskedText repeats this char once for each char of the plain text, so "abc" is shown as
     * three dots.
     */
    private static final char DOT = '\u2022';

    /**
     * Cursor blink period in ms
     */
    private static final int CURSOR_BLINK_PERIOD = 500;
    /**
     * Used in pixels three ways: as the total width of the two-tone cursor bar, as the width of an
     * empty text (so the cursor can still be aligned), and as the room reserved after the last
     * char when scrolling to the cursor.
     */
    private static final int CURSOR_WIDTH = 4;

    /**
     * Filled once with random bytes in the static block; xor cycles through it, so an encoded
     * string only decodes inside the same process.
     */
    private static final byte[] CRYPTO_PAD = new byte[256];

    private View.OnClickListener mUserOnClickListener;
    private View.OnLongClickListener mUserOnLongClickListener;
    /**
     * When false the field draws dots; when true it decodes and draws the real chars.
     */
    private boolean mShowText = false;
    /**
     * Flipped by each blink tick; the cursor is drawn only while it is true.
     */
    private boolean mIsCursorDrawingNeeded = false;
    private boolean mIsCursorVisible = true;
    /**
     * Holds the Base64 of the XORed bytes, or the plain text in the layout editor preview, and is
     * "" when empty.
     */
    private CharSequence mText;
    private CharSequence mMaskedText;
    /**
     * Kept in the range 0 to the decoded length, where the length itself means after the last
     * char.
     */
    private int mCursorIndex = 0;
    /**
     * The gravity the caller asked for; the superclass is always given LEFT, and TextDrawingHelper
     * applies this value itself.
     */
    private int mGravity;
    /**
     * Key listener supplied by the user
     */
    private View.OnKeyListener mUserOnKeyListener;
    /**
     * Registered with the superclass in onFinishInflate and also called directly by onKey for the
     * apply and delete codes; returns false when no user listener is set.
     */
    private final View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return mUserOnKeyListener != null ? mUserOnKeyListener.onKey(v, keyCode, event) : false;
        }
    };
    /**
     * Captured when the window loses focus, so that regaining window focus reopens the keyboard
     * and cursor only for the field that had focus.
     */
    private boolean mWasFocused;
    /**
     * Null means no blink is scheduled; startBlinkingCursorIfNeeded relies on this to avoid
     * scheduling a second task.
     */
    private ScheduledFuture<?> mBlinkingCursorTask;
    private InvalidateCursorTask mInvalidateCursorTask;
    private final ScheduledExecutorService mExecService = createBlinkExecutor();
    private final TextDrawingHelper mTextDrawingHelper = new TextDrawingHelper();
    private final SecureInputMethod mSecureInputMethod;
    /**
     * Key into SafeEditTextStorage; random for each new view, then replaced by the saved key on
     * restore.
     */
    private CharSequence mUuid;

    /**
     * Process-wide holder for encoded text between onSaveInstanceState and onRestoreInstanceState,
     * created lazily with double-checked locking on the volatile instance.
     */
    private static class SafeEditTextStorage {

        private static volatile SafeEditTextStorage sInstance;
        private Map<CharSequence, CharSequence> mData = new HashMap<CharSequence, CharSequence>();

        public static SafeEditTextStorage getInstance() {
            if (sInstance == null) {
                synchronized (SafeEditTextStorage.class) {
                    if (sInstance == null) {
                        sInstance = new SafeEditTextStorage();
                    }
                }
            }

            return sInstance;
        }

        /**
         * The entry is removed as it is read, so a saved text can be loaded once; a missing key
         * yields "".
         */
        public CharSequence loadText(CharSequence key) {
            CharSequence res = mData.remove(key);
            return res == null ? "" : res;
        }

        /**
         * Saving again under the same key replaces the earlier text.
         */
        public void saveText(CharSequence key, CharSequence text) {
            mData.put(key, text);
        }
    }

    /**
     * Save information abut widget state.
     */
    private static class SavedState extends BaseSavedState {

        /**
         * Parcel layout is super state, text length, cursor index, a two-element boolean array,
         * then the UUID; the text itself is never written.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private int mTextLength;
        private CharSequence mUuid;
        private int mCursorIndex;
        private boolean mShowText;
        private boolean mShowCursor;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them, and readBooleanArray
         * needs an array of the written length, two.
         */
        private SavedState(Parcel in) {
            super(in);
            mTextLength = in.readInt();
            mCursorIndex = in.readInt();
            final boolean[] booleans = new boolean[2];
            in.readBooleanArray(booleans);
            mShowText = booleans[0];
            mShowCursor = booleans[1];
            mUuid = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(mTextLength);
            out.writeInt(mCursorIndex);
            out.writeBooleanArray(new boolean[]{mShowText, mShowCursor});
            TextUtils.writeToParcel(mUuid, out, flags);
        }
    }

    /**
     * Handles touch gestures: horizontal scrolling and cursor placement.
     */
    private class SafeEditTextMovementMethod
            extends GestureDetector.SimpleOnGestureListener
            implements MovementMethod {

        /**
         * Every touch event is fed to this detector, which calls back onScroll for horizontal
         * drags.
         */
        private GestureDetector mDetector;

        public SafeEditTextMovementMethod() {
            mDetector = new GestureDetector(getContext(), this);
        }

        /**
         * Provide information about whether this movement method allows the user
         * to place an arbitrary cursor position.  A true result means that the
         * user can skip over the text in the widget.  A false result means that
         * the user can only position the cursor over characters.
         */
        @Override
        public boolean canSelectArbitrarily() {
            // Cursor positions can only fall on char boundaries, which is what getCursorIndex
            // produces.
            return false;
        }

        @Override
        public void initialize(TextView widget, Spannable text) {
            // not implemented
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onGenericMotionEvent(TextView widget, Spannable text, MotionEvent event) {
            return false;
        }

        @Override
        public boolean onKeyDown(TextView widget, Spannable text, int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyOther(TextView view, Spannable text, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyUp(TextView widget, Spannable text, int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is positive when the finger moves left, which raises mScrollOffset and
            // shifts the text left; scroll clamps it to the overflow.
            SafeEditText.this.mTextDrawingHelper.scroll(distanceX);
            // Makes the next measure skip scrollToCursor once; without it the redraw would snap
            // the view back to the cursor.
            SafeEditText.this.mTextDrawingHelper.mDisableAutoScroll = true;
            SafeEditText.this.invalidate();
            return true;
        }

        @Override
        public void onTakeFocus(TextView widget, Spannable text, int direction) {
            // not implemented
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // The detector sees the event first; the cursor is then placed on finger lift, with x
            // made relative to the text area by removing the left compound padding.
            mDetector.onTouchEvent(event);

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    // With empty text mItems holds the hint's chars, so a tap could yield an index
                    // above 0, which setCursorIndex rejects against a decoded length of 0.
                    if (!TextUtils.isEmpty(mText)) {
                        SafeEditText.this.setCursorIndex(mTextDrawingHelper.getCursorIndex(event.getX() - getCompoundPaddingLeft()));
                    }
                    break;
            }

            return true;
        }

        @Override
        public boolean onTrackballEvent(TextView widget, Spannable text, MotionEvent event) {
            return false;
        }
    }

    /**
     * Runs on the blink executor's thread; it toggles the flag there and leaves the redraw to the
     * view's own thread through its handler.
     */
    private class InvalidateCursorTask implements Runnable {

        /**
         * One Runnable is reused for every post instead of allocating one per tick.
         */
        private final Runnable mInvalidateTask = new Runnable() {

            @Override
            public void run() {
                SafeEditText.this.invalidate();
            }
        };

        @Override
        public void run() {
            // Toggling on each 500 ms tick gives 500 ms with the cursor shown, then 500 ms hidden.
            mIsCursorDrawingNeeded = !mIsCursorDrawingNeeded;
            final Handler handler = getHandler();

            if (handler != null) {
                // The handler exists only while attached; invalidate on its thread
                handler.post(mInvalidateTask);
            }
        }
    }

    /**
     * One entry per char: its index in the text, its measured width, and its x offset from the
     * start of the text.
     */
    private static class DrawItem implements Comparable<DrawItem> {
        private int mIndex;
        private float mWidth;
        private float mOffset;

        DrawItem(int index) {
            mIndex = index;
            mWidth = 0;
            mOffset = 0;
        }

        @Override
        public int compareTo(DrawItem item) {
            // Orders by text index, so sorting after a shuffle restores text order.
            return mIndex > item.mIndex ? 1 : (mIndex < item.mIndex ? -1 : 0);
        }
    }

    /**
     * Holds the horizontal layout of the drawn text; everything except mScrollOffset is recomputed
     * by each measure. All x values are relative to the content's left edge after the compound
     * padding.
     */
    private class TextDrawingHelper {

        /**
         * Relative left position of first char
         */
        private float mAlignmentOffset;
        /**
         * Width of overflow.
         * Need to be a positive number or zero
         */
        private float mLeftOverflow;
        /**
         * Width of text beyond the right edge of the view at zero scroll; fixScroll keeps
         * mScrollOffset between minus the left overflow and this value.
         */
        private float mRightOverflow;
        /**
         * Width of start of cursor from first char
         */
        private float mCursorOffset;
        /**
         * Scroll value
         */
        private float mScrollOffset;
        /**
         * List of symbol to draw
         */
        private List<DrawItem> mItems;
        /**
         * One-shot flag set by a drag and cleared by the next measure.
         */
        private boolean mDisableAutoScroll;

        TextDrawingHelper() {
            mDisableAutoScroll = false;
            mAlignmentOffset = 0;
            mCursorOffset = 0;
            mScrollOffset = 0;
            mLeftOverflow = 0;
            mRightOverflow = 0;
        }

        /**
         * Example with a 300 px content width and 100 px of text: center gives 100 and right gives
         * 200. With 400 px of text, center gives -50, which equals minus the left overflow, so
         * text and scroll limits agree.
         */
        private void calculateAlignmentOffset() {
            float res = 0;
            final float viewWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
            final float textWidth = getTextWidth();
            // Reads this view's getGravity, which returns mGravity, not the LEFT passed to the
            // superclass.
            final int gravity = SafeEditText.this.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;

            switch (gravity) {
                case Gravity.LEFT:
                    // Nothing to do
                    break;
                case Gravity.CENTER_HORIZONTAL:
                    res = (viewWidth - textWidth) / 2;
                    break;
                case Gravity.RIGHT:
                    res = viewWidth - textWidth;
                    break;
                default:
                    // Nothing to do
                    break;
            }
            mAlignmentOffset = res;
        }

        /**
         * Offsets are running sums of the widths, e.g. widths 10, 12, 8 give offsets 0, 10, 22 and
         * a total width of 30.
         */
        private void calculateCharactersWidth(CharSequence text) {
            final TextPaint paint = getPaint();
            int size = text.length();
            final float[] charWidths = new float[size];
            paint.getTextWidths(text, 0, text.length(), charWidths);
            final List<DrawItem> items = new ArrayList<DrawItem>(size);
            float currentWidth = 0;
            for (int i = 0; i < size; ++i) {
                DrawItem item = new DrawItem(i);
                item.mOffset = currentWidth;
                item.mWidth = charWidths[i];
                currentWidth += charWidths[i];

                items.add(item);
            }

            mItems = items;
        }

        /**
         * Measures one char per call while visiting the chars in shuffled order, then sorts back
         * by index before summing offsets, so offsets follow text order.
         */
        private void calculateCharactersWidthSecure(CharSequence text) {
            final TextPaint paint = getPaint();
            final int size = text.length();
            final List<DrawItem> items = new ArrayList<DrawItem>(size);

            for (int i = 0; i < size; ++i) {
                items.add(new DrawItem(i));
            }

            Collections.shuffle(items);
            float currentWidth = 0;

            final float[] widths = new float[1];
            final char[] chars = new char[1];
            for (int i = 0; i < items.size(); ++i) {
                final DrawItem item = items.get(i);
                chars[0] = text.charAt(item.mIndex);
                paint.getTextWidths(chars, 0, 1, widths);
                item.mWidth = widths[0];
            }

            Collections.sort(items);

            for (int i = 0; i < size; ++i) {
                final DrawItem item = items.get(i);
                item.mOffset = currentWidth;
                currentWidth += item.mWidth;
            }

            mItems = items;
        }

        /**
         * Empty text puts the cursor at 0, an index equal to the size puts it at the right edge of
         * the last char, and any other index at that char's left edge. With widths 10, 12, 8,
         * index 1 gives 10 and index 3 gives 30.
         */
        private void calculateCursorOffset(int cursorIndex) {
            if (mItems.size() == 0) {
                mCursorOffset = 0;
            } else if (cursorIndex == mItems.size()) {
                final DrawItem lastItem = mItems.get(mItems.size() - 1);
                mCursorOffset = lastItem.mOffset + lastItem.mWidth;
            } else {
                mCursorOffset = mItems.get(cursorIndex).mOffset;
            }
        }

        /**
         * Splits the width beyond the view by gravity. With 400 px of text in 300 px the overflow
         * is 100: left gives 0 and 100, center 50 and 50, right 100 and 0; any other gravity gets
         * no overflow.
         */
        private void calculateOverflow() {
            final float viewWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
            final float textWidth = getTextWidth();
            final int gravity = SafeEditText.this.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;

            if (textWidth <= viewWidth) {
                mLeftOverflow = 0;
                mRightOverflow = 0;

                return;
            }

            final float overflow = textWidth - viewWidth;

            switch (gravity) {
                case Gravity.LEFT:
                    mLeftOverflow = 0;
                    mRightOverflow = overflow;
                    break;
                case Gravity.CENTER_HORIZONTAL:
                    mLeftOverflow = overflow / 2;
                    mRightOverflow = mLeftOverflow;
                    break;
                case Gravity.RIGHT:
                    mLeftOverflow = overflow;
                    mRightOverflow = 0;
                    break;
                default:
                    mLeftOverflow = 0;
                    mRightOverflow = 0;
                    break;
            }
        }

        /**
         * Clamps mScrollOffset to the range from minus the left overflow to the right overflow.
         * With a left overflow of 50 and a scroll of -70, leftDistance is -20 and the scroll
         * becomes -50.
         */
        private void fixScroll() {
            final float leftDistance = mLeftOverflow + mScrollOffset;
            final float rightDistance = mRightOverflow - mScrollOffset;

            if (leftDistance < 0) {
                mScrollOffset -= leftDistance;
            } else if (rightDistance < 0) {
                mScrollOffset += rightDistance;
            }
        }

        /**
         * Index -1 means there is no char before the cursor and counts as 0; an index equal to the
         * size means after the last char and reserves CURSOR_WIDTH.
         */
        private float getCharWidth(int index) {
            if (index < 0) {
                return 0;
            } else if (index == mItems.size()) {
                return CURSOR_WIDTH;
            }

            return mItems.get(index).mWidth;
        }

        /**
         * realHomeCoordinate is the text x seen at the view's left edge. If the char before the
         * cursor starts at or left of it, the view scrolls so that char is fully shown; if the
         * cursor plus the next char passes the right edge, it scrolls so that width is fully
         * shown. Example with left gravity, 400 px of text, 300 px of view and the cursor at the
         * end: 400 + 4 > 300, so it scrolls by 104, which fixScroll clamps to 100.
         */
        private void scrollToCursor(int cursorIndex) {
            final float viewWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();

            calculateOverflow();

            // Text that fits never scrolls, so any earlier drag offset is dropped.
            if (mLeftOverflow == 0 && mRightOverflow == 0) {
                mScrollOffset = 0;
                return;
            }

            final float realHomeCoordinate = mLeftOverflow + mScrollOffset;
            final float nextWidth = getCharWidth(cursorIndex);
            final float priorWidth = getCharWidth(cursorIndex - 1);

            if (mCursorOffset - priorWidth <= realHomeCoordinate) {
                scroll(-(realHomeCoordinate - mCursorOffset + priorWidth));
            } else if (mCursorOffset + nextWidth > (realHomeCoordinate + viewWidth)) {
                scroll(mCursorOffset + nextWidth - viewWidth - realHomeCoordinate);
            } else {
                fixScroll();
            }
        }

        /**
         * Walks the chars until one's left edge is past x, then picks the nearer of that char's
         * two edges. With widths 10, 12, 8 and x = 15, the loop stops at index 2 with edges 10 and
         * 22; 15 is nearer 10, so the result is 1. With x = 27 it runs to the end, compares 22 and
         * 30, and returns 3.
         */
        public int getCursorIndex(float x) {
            int res = 0;
            float leftMargin = mAlignmentOffset - mScrollOffset;

            if (x <= leftMargin) {
                // Taps at or left of the text start always place the cursor before the first char.
                return res;
            }

            float rightMargin = leftMargin;
            float previousMargin = leftMargin;

            while (res < mItems.size()) {
                final float width = mItems.get(res).mWidth;
                rightMargin += width;

                if (leftMargin > x) {
                    break;
                }

                previousMargin = leftMargin;
                leftMargin = rightMargin;
                ++res;
            }

            // Past the last char: compare the left edge of the last char with the text end
            if (res == mItems.size()) {
                leftMargin = previousMargin;
            } else {
                // Inside the text: compare the two edges of the tapped char
                rightMargin = leftMargin;
                leftMargin = previousMargin;
            }

            final float leftDiff = Math.abs(leftMargin - x);
            final float rightDiff = Math.abs(rightMargin - x);

            if (leftDiff < rightDiff) {
                res--;
            }

            return res;
        }

        /**
         * In canvas coordinates after prepareCanvas has moved the origin to the content's
         * top-left.
         */
        public float getCursorLeftPosition() {
            return mAlignmentOffset + mCursorOffset - mScrollOffset;
        }

        public float getTextBaselinePosition() {
            final Paint.FontMetrics fm = getPaint().getFontMetrics();
            // fm.top is negative, the distance above the baseline, so its absolute value moves
            // from the top of the text box down to the baseline.
            return getTextTopPosition() + Math.abs(fm.top);
        }

        public float getTextHeight() {
            final Paint.FontMetrics fm = getPaint().getFontMetrics();
            return Math.abs(fm.top) + Math.abs(fm.bottom);
        }

        public float getTextLeftPosition() {
            return mAlignmentOffset - mScrollOffset;
        }

        /**
         * Uses the content height without extended padding. With a height of 100 and text 40 high,
         * center gives 30 and bottom gives 60; top and any other gravity give 0.
         */
        public float getTextTopPosition() {
            final float viewHeight = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
            final float textHeight = getTextHeight();
            final int gravity = SafeEditText.this.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            float result = 0;

            switch (gravity) {
                case Gravity.TOP:
                    // Nothing to change
                    break;
                case Gravity.CENTER_VERTICAL:
                    result = viewHeight / 2 - textHeight / 2;
                    break;
                case Gravity.BOTTOM:
                    result = viewHeight - textHeight;
                    break;
                default:
                    // Nothing to change
                    break;
            }

            return result;
        }

        public float getTextWidth() {
            // An empty text counts as CURSOR_WIDTH wide, so with center gravity in 300 px the
            // alignment offset is 148 and the lone cursor is centered.
            float textWidth = CURSOR_WIDTH;
            if (mItems.size() != 0) {
                final DrawItem lastItem = mItems.get(mItems.size() - 1);
                textWidth = lastItem.mOffset + lastItem.mWidth;
            }

            return textWidth;
        }

        /**
         * Order matters: widths come first because alignment, cursor offset and scrolling all read
         * mItems, and the cursor offset must be ready before scrollToCursor reads it. cursorIndex
         * must not exceed the length of text.
         */
        public void measure(CharSequence text, boolean isSecure, int cursorIndex) {
            if (isSecure) {
                calculateCharactersWidthSecure(text);
            } else {
                calculateCharactersWidth(text);
            }

            calculateAlignmentOffset();
            calculateCursorOffset(cursorIndex);

            if (!mDisableAutoScroll) {
                scrollToCursor(cursorIndex);
            } else {
                mDisableAutoScroll = false;
            }
        }

        public void scroll(float offset) {
            // Positive values move the view toward the end of the text; fixScroll then clamps to
            // the overflow limits.
            mScrollOffset += offset;
            fixScroll();
        }
    }

    static {
        // Runs once when the class loads, so every instance in the process shares the same pad.
        new SecureRandom().nextBytes(CRYPTO_PAD);
    }

    private static ScheduledExecutorService createBlinkExecutor() {
        // A single thread serves all ticks of this view; with core timeout allowed, it may end
        // after one blink period without work instead of living as long as the view.
        final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.setKeepAliveTime(CURSOR_BLINK_PERIOD, TimeUnit.MILLISECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * No-op logger.
     */
    private void log(String format, Object... args) {
    }

    public SafeEditText(Context context) {
        this(context, null);
    }

    public SafeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * The superclass constructor runs first; the styled android:text is then routed through the
     * overridden setText so it is stored encoded.
     */
    public SafeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Combines the text class with the password variation.
        setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        setText(obtainStyledText(context, attrs, defStyle));
        mSecureInputMethod = SecureInputMethod.getInstance();
        setMovementMethod(new SafeEditTextMovementMethod());
        mUuid = UUID.randomUUID().toString();
    }

    /**
     * Lengths of 0 or below give "", and 3 gives three DOT chars.
     */
    private String createMaskedString(int length, char maskChar) {
        String s;

        if (length > 0) {
            final char[] array = new char[length];
            Arrays.fill(array, maskChar);
            s = new String(array);
        } else {
            s = "";
        }

        return s;
    }

    /**
     * Reverses encrypt: Base64 decode, XOR with the same pad, then build a string; the checked
     * encoding exception is rethrown unchecked.
     */
    private String decrypt(String inputString) {
        final String s;

        try {
            s = new String(xor(Base64.decode(inputString.getBytes(Charset.defaultCharset()), Base64.DEFAULT)), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }

        return s;
    }

    /**
     * Draws only in the shown half of a blink: two vertical lines, each half of CURSOR_WIDTH
     * thick, white at the cursor x and black 2 px to its right, spanning the text's top to bottom.
     * The paint is copied so the color changes do not reach the caller's paint.
     */
    private void drawCursorIfNeeded(Canvas canvas, TextPaint paint) {
        if (mIsCursorDrawingNeeded) {
            final float cursorLeft = mTextDrawingHelper.getCursorLeftPosition();
            final float cursorTop = mTextDrawingHelper.getTextTopPosition();
            final float cursorBottom = cursorTop + mTextDrawingHelper.getTextHeight();

            final TextPaint cursorPaint = new TextPaint(paint);
            cursorPaint.setColor(Color.WHITE);
            cursorPaint.setStrokeWidth(CURSOR_WIDTH / 2);

            canvas.drawLine(cursorLeft,
                    cursorTop,
                    cursorLeft,
                    cursorBottom,
                    cursorPaint);

            cursorPaint.setColor(Color.BLACK);
            canvas.drawLine(cursorLeft + CURSOR_WIDTH / 2,
                    cursorTop,
                    cursorLeft + CURSOR_WIDTH / 2,
                    cursorBottom,
                    cursorPaint);
        }
    }

    /**
     * Used for the hint and the dot mask, drawn as one string; the paint is copied so setting the
     * hint color leaves the view's paint alone.
     */
    private void drawNotCryptoText(Canvas canvas, String text, int textColor) {
        prepareCanvas(canvas);

        final TextPaint paint = new TextPaint(getPaint());
        paint.setColor(textColor);

        drawCursorIfNeeded(canvas, paint);

        canvas.drawText(text, mTextDrawingHelper.getTextLeftPosition(), mTextDrawingHelper.getTextBaselinePosition(), paint);
        // Matches the save made in prepareCanvas.
        canvas.restore();
    }

    /**
     * Draws the decoded text one char at a time at its measured offset, visiting chars in shuffled
     * order.
     */
    private void drawText(Canvas canvas) {
        prepareCanvas(canvas);

        final TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());

        final List<DrawItem> items = mTextDrawingHelper.mItems;
        drawCursorIfNeeded(canvas, paint);

        final char[] chars = new char[1];
        final CharSequence text = getTextInner();
        Collections.shuffle(items);

        for (DrawItem item : items) {
            chars[0] = text.charAt(item.mIndex);
            canvas.drawText(chars, 0, 1,
                    mTextDrawingHelper.getTextLeftPosition() + item.mOffset,
                    mTextDrawingHelper.getTextBaselinePosition(), paint);
        }

        // Restores index order because calculateCursorOffset, getTextWidth and getCursorIndex,
        // which touch handling calls between draws, index mItems by text position.
        Collections.sort(items);
        canvas.restore();
    }

    /**
     * XORs the text's bytes with the pad and Base64-encodes them; decrypt applies the same XOR to
     * undo it.
     */
    private String encrypt(String inputString) {
        return Base64.encodeToString(xor(inputString.getBytes(Charset.defaultCharset())), Base64.DEFAULT);
    }

    /**
     * Bottom of this view in window coordinates, passed to the keyboard's show call.
     */
    private int getBottomEdgeY() {
        final int[] location = new int[]{0, 0};
        getLocationInWindow(location);
        return location[1] + getHeight();
    }

    /**
     * Order of choice: entered text (decoded when mShowText, else the dot mask), then the hint,
     * else null so onDraw defers to the superclass.
     */
    private CharSequence getTextForDraw() {
        CharSequence text = null;

        if (!TextUtils.isEmpty(mText)) {
            if (mShowText) {
                text = getTextInner();
            } else {
                text = mMaskedText;
            }
        } else if (!TextUtils.isEmpty(getHint())) {
            text = getHint();
        }

        return text;
    }

    private CharSequence getTextInner() {
        // Outside edit mode every call decodes mText again and returns a new string.
        return isInEditMode() ? mText : decrypt(mText.toString());
    }

    private void hideSystemKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * A null source or an index outside 0 to length returns the source unchanged. "ab" with index
     * 1 and 'x' gives "axb"; index 2 appends.
     */
    private String insert(String src, int index, char ch) {
        if (src != null && index >= 0 && index <= src.length()) {
            final StringBuilder outStr = new StringBuilder(src.length() + 1);
            if (index > 0) {
                outStr.append(src.substring(0, index));
            }
            outStr.append(ch);
            if (index < src.length()) {
                outStr.append(src.substring(index));
            }
            src = outStr.toString();
        }

        return src;
    }

    private boolean isTextForDrawSecure() {
        // True only when decoded text is drawn; that case takes the shuffled per-char measuring
        // and drawing path.
        return mShowText && !TextUtils.isEmpty(mText);
    }

    /**
     * Reads android:text from the attributes or style and recycles the TypedArray; the result is
     * null when none is given.
     */
    private CharSequence obtainStyledText(Context context, AttributeSet attrs, int defStyle) {
        TypedArray properties = context.getTheme().obtainStyledAttributes(attrs, new int[]{android.R.attr.text}, defStyle, 0);
        CharSequence text = properties.getText(0);
        properties.recycle();
        return text;
    }

    /**
     * Saves the canvas, clips to the content box and moves the origin to the content's top-left;
     * callers must restore, and every TextDrawingHelper coordinate assumes this origin.
     */
    private void prepareCanvas(Canvas canvas) {
        final int compoundPaddingLeft = getCompoundPaddingLeft();
        final int compoundPaddingTop = getCompoundPaddingTop();
        final int compoundPaddingRight = getCompoundPaddingRight();
        final int compoundPaddingBottom = getCompoundPaddingBottom();
        final int scrollX = getScrollX();
        final int scrollY = getScrollY();
        final int right = getRight();
        final int left = getLeft();
        final int bottom = getBottom();
        final int top = getTop();

        canvas.save();

        int extendedPaddingTop = getExtendedPaddingTop();
        int extendedPaddingBottom = getExtendedPaddingBottom();

        final int boxLeft = scrollX + compoundPaddingLeft;
        final int boxTop = scrollY == 0 ? 0 : scrollY + extendedPaddingTop;
        final int boxRight = right - left - compoundPaddingRight + scrollX;
        final int boxBottom = bottom - top + scrollY -
                (scrollY == getLayout().getHeight() - (bottom - top - compoundPaddingBottom - compoundPaddingTop) ?
                        0 :
                        extendedPaddingBottom);

        canvas.clipRect(boxLeft, boxTop, boxRight, boxBottom);
        canvas.translate(compoundPaddingLeft, extendedPaddingTop);
    }

    /**
     * A null source or an index outside 0 to length - 1 returns the source unchanged; "abc" with
     * index 1 gives "ac".
     */
    private String remove(String src, int index) {
        String outStr;
        if (src != null && index >= 0 && index <= src.length() - 1) {
            outStr = new StringBuilder(src.length() - 1).toString();
            if (index > 0) {
                outStr = outStr + src.substring(0, index);
            }
            if (index < src.length() - 1) {
                outStr = outStr + src.substring(index + 1);
            }
            src = outStr;
        }

        return src;
    }

    private void setCursorIndex(int index) {
        // The bound is the decoded length, so an index equal to the length means after the last
        // char.
        if (index < 0 || index > getTextInner().length()) {
            throw new IllegalArgumentException(String.format("Index must be positive number less" +
                    " then or equal '%d', '%d' given", getTextInner().length(), index));
        }

        mCursorIndex = index;
        // The redraw remeasures and, unless a drag just happened, scrolls the cursor into view.
        invalidate();
    }

    private void setTextInner(CharSequence text) {
        // Null or empty input leaves mText as "".
        mText = "";

        if (!TextUtils.isEmpty(text)) {
            mText = isInEditMode() ? text : encrypt(text.toString());
        }
    }

    private void startBlinkingCursorIfNeeded() {
        // Runs only when nothing is scheduled and the cursor is visible; the initial delay of 0
        // turns the cursor on at once.
        if (mBlinkingCursorTask == null && isCursorVisible()) {
            mInvalidateCursorTask = new InvalidateCursorTask();
            mBlinkingCursorTask = mExecService.scheduleAtFixedRate(mInvalidateCursorTask, 0, CURSOR_BLINK_PERIOD, TimeUnit.MILLISECONDS);
        }
    }

    private void stopBlinkingCursor() {
        if (mBlinkingCursorTask != null) {
            // cancel(false) lets a tick already running finish; the flag is then reset and the
            // view redrawn so the cursor is not left on screen.
            mBlinkingCursorTask.cancel(false);
            mBlinkingCursorTask = null;
            mInvalidateCursorTask = null;
            mIsCursorDrawingNeeded = false;
            invalidate();
        }
    }

    /**
     * j walks the pad and wraps after its last byte, so byte 256 uses pad byte 0 again. XORing
     * twice with the same pad gives back the input, which is why encrypt and decrypt share this
     * method.
     */
    private byte[] xor(byte[] bytes) {
        byte[] res = new byte[bytes.length];
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            res[i] = (byte) (bytes[i] ^ CRYPTO_PAD[j]);
            if (j == CRYPTO_PAD.length - 1) {
                j = -1;
            }
        }

        return res;
    }

    /**
     * Used to hide secured keyboard from different place
     */
    public void dismissSecureKeyboard() {
        // Calls dismiss unconditionally, unlike hideSecureKeyboard, which calls hide only while
        // the keyboard is visible.
        mSecureInputMethod.dismiss();
    }

    @Override
    public void extendSelection(int index) {
        // not implemented
    }

    @Override
    public Editable getEditableText() {
        // Null while the text is masked; otherwise a fresh decoded copy, as getText gives.
        return mShowText ? getText() : null;
    }

    @Override
    public int getGravity() {
        // Returns the requested gravity, not the LEFT the superclass holds.
        return mGravity;
    }

    @Override
    public int getSelectionStart() {
        return mCursorIndex;
    }

    @Override
    public Editable getText() {
        // Each call builds a new Editable from the decoded text, so edits to it never reach this
        // field.
        return Editable.Factory.getInstance().newEditable(getTextInner());
    }

    /**
     * Return vertical text align.
     *
     * @return One of ALIGN_CENTER_VERTICAL or ALIGN_OFFSET_TO_LOWER_EDGE.
     */
    public int getVerticalTextAlign() {
        int result;
        // Only the vertical bits are checked; top, bottom and no vertical gravity all report
        // ALIGN_OFFSET_TO_LOWER_EDGE.
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                result = ALIGN_CENTER_VERTICAL;
                break;
            default:
                result = ALIGN_OFFSET_TO_LOWER_EDGE;
                break;
        }
        return result;
    }

    /**
     * Used to hide secured keyboard from different place
     */
    public void hideSecureKeyboard() {
        // Skips the hide call while the keyboard is not visible.
        if (mSecureInputMethod.isVisible()) {
            mSecureInputMethod.hide();
        }
    }

    @Override
    public boolean isCursorVisible() {
        return mIsCursorVisible;
    }

    /**
     * Check if text should be shown.
     *
     * @return If shown return <code>true</code> otherwise return <code>false</code>.
     */
    public boolean isShowText() {
        return mShowText;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Any configuration change closes the keyboard; focus handling or a click reopens it
        // later.
        mSecureInputMethod.dismiss();
    }

    @Override
    protected void onDetachedFromWindow() {
        log("onDetachedFromWindow()");
        // Stops the blink task so the executor no longer toggles the flag for a view without a
        // handler.
        stopBlinkingCursor();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null means there is neither text nor hint, so the superclass draws.
        final CharSequence text = getTextForDraw();
        if (text == null) {
            super.onDraw(canvas);
            return;
        }

        final boolean isSecure = isTextForDrawSecure();
        // Measuring on every frame keeps widths, alignment and scroll in step with the text,
        // gravity and size.
        mTextDrawingHelper.measure(text, isSecure, mCursorIndex);

        if (!isSecure) {
            // The dot mask uses the text color and the hint uses the hint color.
            final int textColor = !TextUtils.isEmpty(mText) ? getCurrentTextColor() : getCurrentHintTextColor();
            drawNotCryptoText(canvas, text.toString(), textColor);
        } else {
            drawText(canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Internal listeners go to the superclass directly, because this class's public setters
        // only store user listeners that these wrappers call.
        super.onFinishInflate();

        setFocusable(true);

        if (!isInEditMode()) { // Skipped in the layout editor preview
            super.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // A long click is always reported as handled, whatever the user listener
                    // returns, so EditText's own long-press handling does not run.
                    if (mUserOnLongClickListener != null) {
                        mUserOnLongClickListener.onLongClick(v);
                    }

                    return true;
                }
            });

            // Removing the key listener stops the superclass from editing its own buffer from
            // hardware or system keys.
            super.setKeyListener(null);
            super.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The first tap gives focus, and onFocusChanged opens the keyboard; later taps
                    // on the focused field reopen it only if it is closed.
                    if (hasFocus() && !mSecureInputMethod.isVisible()) {
                        showSecureKeyboard();
                    }

                    if (mUserOnClickListener != null) {
                        mUserOnClickListener.onClick(v);
                    }
                }
            });

            super.setOnKeyListener(mOnKeyListener);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        log("onFocusChanged(): %d %s", hashCode(), focused);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (!isInEditMode()) { // Skipped in the layout editor preview
            // The system keyboard is hidden on every focus change so it never opens alongside the
            // secure one.
            hideSystemKeyboard();

            if (focused) {
                showSecureKeyboard();
                startBlinkingCursorIfNeeded();
            } else {
                stopBlinkingCursor();
                hideSecureKeyboard();
            }
        }
    }

    /**
     * Codes -4 and -5 are commands; any other code is inserted as a char at the cursor. On insert,
     * text is replaced before the cursor moves, because setCursorIndex validates against the new
     * length; on delete, the cursor moves first.
     */
    @Override
    public void onKey(int keyCode) {
        switch (keyCode) {
            case -4:            // 'Apply'
                mSecureInputMethod.hide();
                // Apply closes the keyboard and reports an ENTER key down to the user key
                // listener.
                mOnKeyListener.onKey(SafeEditText.this, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                break;
            case -5:            // 'delete'
                // Example: "abc" with the cursor at 3 moves the cursor to 2, then the text becomes
                // "ab". At index 0 nothing is removed, but DEL is still reported.
                final String text = getTextInner().toString();
                if (mCursorIndex > 0) {
                    final int index = mCursorIndex - 1;
                    setCursorIndex(index);
                    setText(remove(text, index));
                }

                mOnKeyListener.onKey(SafeEditText.this, KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                break;
            default:
                // Example: "ab" with the cursor at 1 and the code for 'x' gives "axb" with the
                // cursor at 2.
                final String s = getTextInner().toString();
                setText(insert(s, mCursorIndex, (char) keyCode));
                setCursorIndex(mCursorIndex + 1);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        // The superclass is restored first from the wrapped state.
        super.onRestoreInstanceState(savedState.getSuperState());

        mUuid = savedState.mUuid;
        // Assigned directly rather than through setText, because storage already holds the encoded
        // form and setText would encode it again.
        mText = SafeEditTextStorage.getInstance().loadText(mUuid);
        setShowText(savedState.mShowText);
        // Must follow the mText assignment, since the index is checked against the restored
        // length. If storage returned "", the saved index is clamped to 0.
        setCursorIndex(Math.min(savedState.mCursorIndex, getTextInner().length()));
        setCursorVisible(savedState.mShowCursor);

        // The mask is rebuilt from the saved length, since mMaskedText is not stored elsewhere.
        mMaskedText = createMaskedString(savedState.mTextLength, DOT);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // The same UUID key ties the parcel to the stored text, so it must be kept.
        savedState.mUuid = mUuid;
        savedState.mTextLength = getTextInner().length();
        savedState.mCursorIndex = mCursorIndex;
        savedState.mShowText = mShowText;
        savedState.mShowCursor = mIsCursorVisible;

        // The encoded text goes into the process-wide map, and only its length travels in the
        // parcel.
        SafeEditTextStorage.getInstance().saveText(mUuid, mText);
        mSecureInputMethod.dismiss();

        return savedState;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        log("onWindowFocusChanged(): %d, %s", hashCode(), hasWindowFocus);

        // Losing window focus closes the keyboard and stops blinking, but remembers whether this
        // field had focus.
        if (!hasWindowFocus) {
            mWasFocused = isFocused();
            mSecureInputMethod.dismiss();
            stopBlinkingCursor();
        } else if (mWasFocused) {
            showSecureKeyboard();
            startBlinkingCursorIfNeeded();
        }

        log(String.format(
                "hasWindowFocus = %b, mWasFocused = %b; isFocused() = %b; isFocussable() = %b",
                hasWindowFocus, mWasFocused, isFocused(), isFocusable()));
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void selectAll() {
        // not implemented
    }

    @Override
    public void setCursorVisible(boolean visible) {
        // The value is always stored; the blink is started or stopped only when focused, otherwise
        // the next focus change applies it.
        mIsCursorVisible = visible;

        if (isFocused()) {
            if (visible) {
                startBlinkingCursorIfNeeded();
            } else {
                stopBlinkingCursor();
            }
        }
    }

    @Override
    public void setGravity(int gravity) {
        // The superclass always lays out as LEFT; the requested gravity is applied by
        // TextDrawingHelper from mGravity.
        super.setGravity(Gravity.LEFT);
        mGravity = gravity;
    }

    @Override
    public void setKeyListener(KeyListener input) {
        // not implemented
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Only stored; the click wrapper installed in onFinishInflate calls it after its own
        // handling.
        this.mUserOnClickListener = listener;
    }

    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        // Only stored; mOnKeyListener forwards to it.
        this.mUserOnKeyListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // Only stored; the long-click wrapper calls it and ignores its result.
        this.mUserOnLongClickListener = listener;
    }

    @Override
    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        // Select-all on focus stays off whatever value is given.
        super.setSelectAllOnFocus(false);
    }

    @Override
    public void setSelection(int index) {
        // Goes through setCursorIndex, so an index above the decoded length throws
        // IllegalArgumentException.
        setCursorIndex(index);
    }

    @Override
    public void setSelection(int start, int stop) {
        // not implemented
    }

    /**
     * Set draw secure text as text.
     * If argument is <code>false</code> all text in EditText will be
     * ignored.
     *
     * @param showText If <code>true</code> text will be drawn.
     */
    public void setShowText(boolean showText) {
        // Only changes what the next draw shows; the stored text is untouched.
        mShowText = showText;
        invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The superclass then receives "", so its buffer never holds the content.
        setTextInner(text);
        mMaskedText = "";

        if (!TextUtils.isEmpty(text)) {
            // The mask has the plain text's length, so "secret" gives six dots.
            mMaskedText = createMaskedString(text.length(), DOT);
        }

        // Clamps the cursor to the new length, e.g. a cursor at 5 becomes 2 when the text becomes
        // "ab"; an insert then moves it forward separately.
        mCursorIndex = Math.min(mCursorIndex, mMaskedText.length());
        super.setText("", type);
    }

    /**
     * Set vertical text align.
     *
     * @param align Value can be one of
     *              <ul>
     *              <li>{@link #ALIGN_CENTER_VERTICAL}</li>
     *              <li>{@link #ALIGN_OFFSET_TO_LOWER_EDGE}</li>
     *              </ul>
     */
    public void setVerticalTextAlign(int align) {
        int verticalAlign;
        // The horizontal bits are kept and only the vertical part is replaced; unknown align
        // values count as the lower edge.
        final int value = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;

        switch (align) {
            case ALIGN_CENTER_VERTICAL:
                verticalAlign = Gravity.CENTER_VERTICAL;
                break;
            case ALIGN_OFFSET_TO_LOWER_EDGE:
                verticalAlign = Gravity.BOTTOM;
                break;
            default:
                verticalAlign = Gravity.BOTTOM;
        }

        setGravity(value | verticalAlign);
    }

    /**
     * Show SecureKeyboard and begin to receive events from it.
     */
    public void showSecureKeyboard() {
        // The view's Context must be an Activity, or this cast throws ClassCastException;
        // registering this view as listener makes the keyboard's keys arrive in onKey.
        mSecureInputMethod.prepareFor((Activity) getContext());
        mSecureInputMethod.setSecureInputListener(this);
        mSecureInputMethod.show(getBottomEdgeY());
    }
}

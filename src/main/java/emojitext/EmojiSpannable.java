package emojitext;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.stream.IntStream;

/**
 * A spannable that emoji spans are added to. Precomputed text can't take new spans, so it is
 * copied into a plain spannable the first time it is changed.
 */
public final class EmojiSpannable implements Spannable {
    private Spannable delegate;
    private boolean copied;

    public EmojiSpannable(Spannable delegate) {
        this.delegate = delegate;
    }

    private Spannable forChange() {
        if (!this.copied && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && this.delegate instanceof PrecomputedText) {
            this.delegate = new SpannableString(this.delegate);
        }
        this.copied = true;
        return this.delegate;
    }

    public Spannable getUnwrappedSpannable() {
        return this.delegate;
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        forChange().setSpan(what, start, end, flags);
    }

    @Override
    public void removeSpan(Object what) {
        forChange().removeSpan(what);
    }

    @Override
    public <T> T[] getSpans(int start, int end, Class<T> type) {
        return this.delegate.getSpans(start, end, type);
    }

    @Override
    public int getSpanStart(Object tag) {
        return this.delegate.getSpanStart(tag);
    }

    @Override
    public int getSpanEnd(Object tag) {
        return this.delegate.getSpanEnd(tag);
    }

    @Override
    public int getSpanFlags(Object tag) {
        return this.delegate.getSpanFlags(tag);
    }

    @Override
    public int nextSpanTransition(int start, int limit, Class type) {
        return this.delegate.nextSpanTransition(start, limit, type);
    }

    @Override
    public int length() {
        return this.delegate.length();
    }

    @Override
    public char charAt(int index) {
        return this.delegate.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return this.delegate.subSequence(start, end);
    }

    @Override
    public IntStream chars() {
        return this.delegate.chars();
    }

    @Override
    public IntStream codePoints() {
        return this.delegate.codePoints();
    }

    @Override
    public String toString() {
        return this.delegate.toString();
    }
}

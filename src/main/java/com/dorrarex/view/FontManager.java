package com.dorrarex.view;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Font helpers of the views: the span that draws text in a given typeface.
 */
public final class FontManager {
    private FontManager() {
    }

    /**
     * Sets one given Typeface for both drawing and measuring, so text is measured with the same font
     * it is drawn with.
     */
    @SuppressLint("ParcelCreator")
    public static class CustomTypefaceSpan extends TypefaceSpan {
        public final Typeface typeface;

        public CustomTypefaceSpan(Typeface typeface) {
            super("");
            this.typeface = typeface;
        }

        @Override // android.text.style.TypefaceSpan, android.text.style.CharacterStyle
        public final void updateDrawState(TextPaint textPaint) {
            textPaint.setTypeface(this.typeface);
        }

        @Override // android.text.style.TypefaceSpan
        public final void updateMeasureState(TextPaint textPaint) {
            textPaint.setTypeface(this.typeface);
        }
    }
}

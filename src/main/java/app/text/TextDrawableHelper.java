package app.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * The paint, text appearance and text measuring of a drawable that draws text. When a font that
 * the text appearance loads asynchronously arrives, the owner is measured again and redrawn.
 */
public final class TextDrawableHelper {
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextDrawableDelegate owner;
    public TextAppearance textAppearance;
    public final TextAppearanceFontCallback delegate = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
            if (fontResolvedSynchronously) {
                return;
            }
            widthDirty = true;
            if (owner instanceof Drawable) {
                ((Drawable) owner).invalidateSelf();
            }
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
            widthDirty = true;
            if (owner instanceof Drawable) {
                ((Drawable) owner).invalidateSelf();
            }
        }
    };
    private boolean widthDirty = true;
    private String measuredText;
    private float measuredWidth;

    public TextDrawableHelper(TextDrawableDelegate owner) {
        this.owner = owner;
    }

    /** The width of the text in the current paint; remembered until the text or font changes. */
    public float measureText(String text) {
        if (!this.widthDirty && text != null && text.equals(this.measuredText)) {
            return this.measuredWidth;
        }
        this.measuredWidth = text == null ? 0f : this.textPaint.measureText(text, 0, text.length());
        this.measuredText = text;
        this.widthDirty = false;
        return this.measuredWidth;
    }
}

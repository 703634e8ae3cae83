/*
 * Draws a Material shape with an arrow-marked bottom edge and a centred text label, placed
 * relative to an anchor rectangle. draw scales around a pivot, shifts by computeHorizontalOffset
 * and by an arrow-derived vertical offset, and then paints the shape and the text. The intrinsic
 * size comes from the text measurement plus padding, floored by the minimum sizes. When
 * applyShapeOnBounds is set, onBoundsChange rebuilds the bottom edge through
 * createShapeAppearance, so the arrow is offset against the label's shift. That edge is built only
 * on a bounds change, so later changes to anchorRect, edgeMargin or horizontalOffset move the
 * label without moving the arrow until the bounds change again.
 */
package app.label;

import app.bridge.ConnectionParamsProcessor;
import com.google.android.material.resources.TextAppearance;
import com.google.android.material.shape.MarkerEdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.OffsetEdgeTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import app.text.TextDrawableDelegate;
import app.text.TextDrawableHelper;

public final class AnchoredLabelDrawable extends MaterialShapeDrawable implements TextDrawableDelegate {
    public final TextDrawableHelper textHelper;
    public boolean applyShapeOnBounds;
    public float scaleX;
    public float scaleY;
    public float pivotY;
    public float alpha;
    public int minWidth;
    public int minHeight;
    public CharSequence text;
    public int horizontalPadding;
    public final Context context;
    public final Rect anchorRect;
    public int arrowSize;
    public int edgeMargin;
    public int horizontalOffset;

    public final ConnectionParamsProcessor drawableCallback;
    public final Paint.FontMetrics fontMetrics;

    public AnchoredLabelDrawable(int defStyle, Context context) {
        super(context, null, 0, defStyle);
        this.fontMetrics = new Paint.FontMetrics();
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.pivotY = 0.5f;
        this.alpha = 1.0f;
        this.drawableCallback = new ConnectionParamsProcessor(this, 1);
        this.textHelper = new TextDrawableHelper(this);
        this.anchorRect = new Rect();
        this.context = context;
        TextPaint textPaint = this.textHelper.textPaint;
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.density = density;
        // Centre alignment makes the x passed to drawText the middle of the text, which is why
        // draw passes rect.centerX().
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.save();
        float translationX = this.computeHorizontalOffset();
        // Lifts the drawing by the extra height of the arrow's diagonal, sqrt(2)·arrowSize −
        // arrowSize; for example, arrowSize 10 gives about −4.14 px.
        float translationY = (float) (-(Math.sqrt(2.0) * (double) this.arrowSize - (double) this.arrowSize));
        float scaleX = this.scaleX;
        float scaleY = this.scaleY;
        float pivotX = this.getBounds().left + this.getBounds().width() * 0.5f;
        float pivotY = this.getBounds().top + (this.getBounds().height() * this.pivotY);
        // The scale is applied before the translate, so the translation is itself scaled.
        canvas.scale(scaleX, scaleY, pivotX, pivotY);
        canvas.translate(translationX, translationY);
        super.draw(canvas);

        if (this.text != null) {
            Rect rect = this.getBounds();
            float centerY = (float) rect.centerY();
            Paint.FontMetrics fm = this.fontMetrics;
            this.textHelper.textPaint.getFontMetrics(fm);
            // This baseline centres the glyphs vertically. Ascent is negative, so centerY 50,
            // ascent −20 and descent 6 give 50 − (−7) = 57.
            int baseline = (int) (centerY - ((fm.descent + fm.ascent) / 2.0f));

            TextAppearance ta = this.textHelper.textAppearance;
            TextPaint paint = this.textHelper.textPaint;
            // The text appearance refreshes the paint for the current drawable state first, and
            // the drawable's own alpha is applied after it; for example, alpha 0.5 gives 127.
            if (ta != null) {
                paint.drawableState = this.getState();
                this.textHelper.textAppearance.updateDrawState(this.context, paint, this.textHelper.delegate);
                paint.setAlpha((int) (this.alpha * 255.0f));
            }
            canvas.drawText(this.text, 0, this.text.length(), (float) rect.centerX(), (float) baseline, paint);
        }

        canvas.restore();
    }

    @Override
    public final int getIntrinsicHeight() {
        // Whichever is larger of the text size and minHeight, truncated to int.
        return (int) Math.max(this.textHelper.textPaint.getTextSize(), (float) this.minHeight);
    }

    @Override
    public final int getIntrinsicWidth() {
        float textWidth;
        if (this.text == null) {
            textWidth = 0.0f;
        } else {
            TextDrawableHelper helper = this.textHelper;
            String str = this.text.toString();
            textWidth = helper.measureText(str);
        }
        // Padding is counted on both sides. For example, padding 8, text width 40.5 and minWidth
        // 48 give max(56.5, 48), which truncates to 56.
        float maxWidth = (float) (this.horizontalPadding * 2) + textWidth;
        return (int) Math.max(maxWidth, (float) this.minWidth);
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (this.applyShapeOnBounds) {
            ShapeAppearanceModel.Builder builder = this.getShapeAppearanceModel().toBuilder();
            builder.setBottomEdge(this.createShapeAppearance());
            this.setShapeAppearanceModel(builder.build());
        }
    }

    // Shifts the label horizontally so it stays inside the anchor bounds.
    public final float computeHorizontalOffset() {
        int delta;
        // Right overflow is checked first, and a negative value shifts the label left by that
        // amount. For example, anchor right 300, bounds right 310, margin 4 and offset 0 give −14.
        if (this.anchorRect.right - this.getBounds().right - this.edgeMargin - this.horizontalOffset < 0) {
            delta = this.anchorRect.right - this.getBounds().right - this.edgeMargin - this.horizontalOffset;
        } else {
            // A positive value here means the label sticks out past the anchor's left edge and
            // shifts right by that amount; otherwise no shift is applied.
            if (this.anchorRect.left - this.getBounds().left - this.edgeMargin + this.horizontalOffset <= 0) {
                return 0.0f;
            }
            delta = this.anchorRect.left - this.getBounds().left - this.edgeMargin + this.horizontalOffset;
        }
        return delta;
    }

    public final OffsetEdgeTreatment createShapeAppearance() {
        // Negated so the arrow moves back toward its original point while the label body shifts.
        float labelOffset = -this.computeHorizontalOffset();
        // The arrow may move at most half of the width left over after its diagonal,
        // sqrt(2)·arrowSize. For example, width 100 and arrowSize 10 limit it to about ±42.9.
        float maxOffset = (float) ((double) this.getBounds().width() - Math.sqrt(2.0) * (double) this.arrowSize) / 2.0F;
        float clampedOffset = Math.min(Math.max(labelOffset, -maxOffset), maxOffset);
        return new OffsetEdgeTreatment(new MarkerEdgeTreatment((float) this.arrowSize), clampedOffset);
    }
}

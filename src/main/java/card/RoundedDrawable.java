package card;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The background of a card: a rectangle with rounded corners in the card's color. With compat
 * padding the rectangle is inset by the shadow padding of the card's elevation, so the shadow
 * fits inside the bounds.
 */
public class RoundedDrawable extends Drawable {
    public float radius;
    public float elevation;
    public boolean useCompatPadding;
    public boolean preventCornerOverlap;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final RectF boundsF = new RectF();
    private final Rect boundsI = new Rect();

    public RoundedDrawable(int color, float radius) {
        this.radius = radius;
        this.paint.setColor(color);
    }

    /**
     * Recomputes the drawn rectangle from the given bounds, or from the current bounds when null.
     */
    public void updateBounds(Rect bounds) {
        Rect source = bounds == null ? getBounds() : bounds;
        this.boundsI.set(source);
        if (this.useCompatPadding) {
            int horizontal = (int) Math.ceil(ShadowPadding.horizontalPadding(this.elevation, this.radius, this.preventCornerOverlap));
            int vertical = (int) Math.ceil(ShadowPadding.verticalPadding(this.elevation, this.radius, this.preventCornerOverlap));
            this.boundsI.inset(horizontal, vertical);
        }
        this.boundsF.set(this.boundsI);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(this.boundsF, this.radius, this.radius, this.paint);
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRoundRect(this.boundsI, this.radius);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

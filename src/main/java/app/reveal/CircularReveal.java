/*
 * Declares what a view supporting a circular reveal must offer: a drawing cache, scrim colour,
 * overlay drawable, and RevealInfo access and drawing.
 */
package app.reveal;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public interface CircularReveal {
    void buildCircularRevealCache();

    int getCircularRevealScrimColor();

    RevealInfo getRevealInfo();

    void destroyCircularRevealCache();

    void draw(Canvas canvas);

    boolean isOpaque();

    void setCircularRevealOverlayDrawable(Drawable drawable);

    void setCircularRevealScrimColor(int i);

    void setRevealInfo(RevealInfo revealInfo);
}

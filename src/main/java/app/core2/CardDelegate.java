package app.core2;

import android.graphics.Rect;
import android.view.View;

import androidx.cardview.widget.CardView;

/**
 * A card as its rounded background sees it: the card view, the background drawn for it, and the
 * shadow padding kept around the card's content.
 */
public final class CardDelegate {
    public Object cardView;
    public Object background;
    public final Rect shadowPadding = new Rect();

    public CardDelegate(CardView cardView, Object background) {
        this.cardView = cardView;
        this.background = background;
    }

    /**
     * Keeps the shadow padding and pads the card by it plus the content padding. CardView ignores
     * its own setPadding, so View's is called past it.
     */
    public void setShadowPadding(int left, int top, int right, int bottom) {
        shadowPadding.set(left, top, right, bottom);
        CardView card = (CardView) cardView;
        try {
            java.lang.invoke.MethodHandles.privateLookupIn(CardView.class, java.lang.invoke.MethodHandles.lookup())
                    .findSpecial(View.class, "setPadding",
                            java.lang.invoke.MethodType.methodType(void.class, int.class, int.class, int.class, int.class),
                            CardView.class)
                    .invoke(card, left + card.getContentPaddingLeft(), top + card.getContentPaddingTop(),
                            right + card.getContentPaddingRight(), bottom + card.getContentPaddingBottom());
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }
}

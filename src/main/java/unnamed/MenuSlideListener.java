/*
 * Relays side-bar callbacks to a menu fragment, which adjusts its bubble background, bubble state
 * and bubble transparency.
 */
package unnamed;

import com.evvania.kmsshared.KMSLog;

/**
 * Menu slide listener.
 */
final class MenuSlideListener implements SideBarListener {
    private MenuFragment owner;

    MenuSlideListener(MenuFragment fragment) {
        super();
        this.owner = fragment;
    }

    @Override
    public final void onOpenChanged(boolean flag) {
        this.owner.applyOpenedBubbleBackground(flag);
    }

    @Override
    public final void onTransitionChanged(boolean flag) {
        this.owner.updateBubbleState(flag);
    }

    @Override
    public final void onSlide(int i, boolean flag) {
        KMSLog.log("menu", "Menu slided: " + i + "%");
        // The slide percentage is inverted when flag is false, so 30 becomes 70 before it sets the
        // bubble alpha.
        if (!flag) {
            i = 100 - i;
        }
        this.owner.setBubbleAlpha(i);
    }
}

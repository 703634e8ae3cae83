package unnamed;

/**
 * Receives slide progress in percent, open-state changes and transitions starting or ending.
 */
public interface SideBarListener {
    void onSlide(int percent, boolean opening);

    void onOpenChanged(boolean opened);

    void onTransitionChanged(boolean inTransition);
}

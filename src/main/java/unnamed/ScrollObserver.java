package unnamed;

/**
 * Told the vertical scroll offset of a scroll view whenever it scrolls or lays out again.
 */
public interface ScrollObserver {
    void onScroll(int scrollY);
}

package animation;

/**
 * Animates a view towards a progress value.
 */
public interface ViewAnimator {
    void update(int value);
}

package visibility;

/**
 * Told when the floating action button's show animation has ended.
 */
public interface FabVisibilityCallback {
    void onShown();
}

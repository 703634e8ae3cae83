package drawable.material;

/**
 * The states a stateful drawable knows: each entry is a state set, and the mapping at the same
 * index is the child drawable shown for it. A mutated drawable works on its own copies.
 */
public final class ShapeAppearanceState {
    public int[][] stateEntries;
    public int[] stateMappings;

    public ShapeAppearanceState(int[][] stateEntries, int[] stateMappings) {
        this.stateEntries = stateEntries;
        this.stateMappings = stateMappings;
    }
}

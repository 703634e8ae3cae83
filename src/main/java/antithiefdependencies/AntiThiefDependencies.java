package antithiefdependencies;

/**
 * What the anti-theft component takes from the rest of the application; kind picks the set.
 */
public final class AntiThiefDependencies {
    public final int kind;

    public AntiThiefDependencies(int kind) {
        this.kind = kind;
    }
}

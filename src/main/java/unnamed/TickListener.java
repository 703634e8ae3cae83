/*
 * Receives the whole seconds left on each countdown tick, reaching zero on the last tick.
 */
package unnamed;

public interface TickListener {
    void onTick(
            long timeLeft
    );
}
